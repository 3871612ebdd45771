package gen;

/** What a transaction does: Buy, Create, Deliver or Finish. */
public abstract class TransactionType {
}
