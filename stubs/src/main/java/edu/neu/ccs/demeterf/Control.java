// Stand-in for DemeterF's Control (Northeastern's DemeterF library, served by no registry),
// written from its callers in this project.
package edu.neu.ccs.demeterf;

/** The classes that a traversal hands over whole instead of walking into them. */
public class Control {

 public final Class<?>[] builtins;

 private Control(Class<?>[] builtins) {
  this.builtins = builtins;
 }

 public static Control builtins(Class<?>... classes) {
  return new Control(classes);
 }
}
