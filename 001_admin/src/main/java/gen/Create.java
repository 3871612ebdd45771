/*
 * Marks a transaction that offers a new derivative, added to forSale.
 */
package gen;

public class Create extends TransactionType {
}
