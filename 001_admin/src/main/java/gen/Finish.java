/*
 * Marks a Finish: the buyer sets the finished product, and the seller pays the quality.
 */
package gen;

public class Finish extends TransactionType {
}
