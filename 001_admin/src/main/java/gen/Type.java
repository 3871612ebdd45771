package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** A derivative's type: the relation numbers (0-255) its raw material may use. */
public class Type {

 public List<Integer> relations;

 public Type(List<Integer> relations) {
  this.relations = relations;
 }
}
