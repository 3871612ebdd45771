/*
 * Marks a Deliver: the seller sets a bought derivative's raw material.
 */
package gen;

public class Deliver extends TransactionType {
}
