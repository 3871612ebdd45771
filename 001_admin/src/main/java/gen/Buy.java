/*
 * Marks a Buy: the buyer pays the seller the derivative's price.
 */
package gen;

public class Buy extends TransactionType {
}
