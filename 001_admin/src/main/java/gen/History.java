package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** Every round played so far. */
public class History {

 /**
  * Overtime rounds count too, so a game set to one round records three.
  */
 public List<Round> rounds;

 public History(List<Round> rounds) {
  this.rounds = rounds;
 }
}
