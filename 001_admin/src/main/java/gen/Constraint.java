package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import java.util.Objects;

/**
 * A relation over three variables; the first is the relation's variable 2, the last its
 * variable 0 (as Relation.converttor orders them).
 */
public class Constraint {

 public int relation;
 public List<Integer> vars;

 public Constraint(int relation, List<Integer> vars) {
  this.relation = relation;
  this.vars = vars;
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof Constraint && ((Constraint) o).relation == relation
    && Objects.equals(((Constraint) o).vars, vars);
 }

 @Override
 public int hashCode() {
  return Objects.hash(relation, vars);
 }
}
