package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import java.util.Objects;

/** What the seller delivers: constraints that use only the type's relations. */
public class RawMaterial {

 public List<Constraint> constraints;

 public RawMaterial(List<Constraint> constraints) {
  this.constraints = constraints;
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof RawMaterial && Objects.equals(((RawMaterial) o).constraints, constraints);
 }

 @Override
 public int hashCode() {
  return Objects.hashCode(constraints);
 }
}
