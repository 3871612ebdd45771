/*
 * Two-field holder used for the store's and accounts' player-keyed entries.
 */
package gen;

public class Pair<A, B> {

 public A a;
 public B b;

 public Pair(A a, B b) {
  this.a = a;
  this.b = b;
 }
}
