/*
 * Identifies a player by number; equals and hashCode use only it, so ids match by value.
 */
package gen;

/** A player's number. */
public class PlayerID {

 public int id;

 public PlayerID(int id) {
  this.id = id;
 }

 public String print() {
  return "" + id;
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof PlayerID && ((PlayerID) o).id == id;
 }

 @Override
 public int hashCode() {
  return id;
 }
}
