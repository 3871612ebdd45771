/*
 * One derivative throughout its life: raw and finished stay null until a Deliver and a Finish set
 * them.
 */
package gen;

/** A derivative: offered for sale, then bought, delivered (raw) and finished. */
public class Derivative {

 public String name;
 public PlayerID seller;
 public Price price;
 public Type type;
 public RawMaterial raw;
 public FinishedProduct finished;

 public Derivative(String name, PlayerID seller, Price price, Type type, RawMaterial raw,
   FinishedProduct finished) {
  this.name = name;
  this.seller = seller;
  this.price = price;
  this.type = type;
  this.raw = raw;
  this.finished = finished;
 }

 /**
  * Leaves raw and finished null, for a derivative not yet delivered.
  */
 public Derivative(String name, PlayerID seller, Price price, Type type) {
  this(name, seller, price, type, null, null);
 }
}
