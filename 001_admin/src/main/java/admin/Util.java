/*
 * Static helpers for the administrator: builders for typed Pair values and a quality computation
 * over a PlayerTransaction, which runs the SetQualities traversal with Derivative registered as a
 * builtin class in its traversal control.
 */
package admin;

import admin.utils.SetQualities;

import edu.neu.ccs.demeterf.Control;

import gen.Derivative;
import gen.Pair;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;

public class Util {

 static void _print(String s) {
  System.err.println(s);
 }
 
 public static Pair<PlayerID, Double> pair(PlayerID p, Double d) {
  return new Pair<PlayerID, Double>(p, d);
 }

 public static Pair<PlayerID, PlayerStore> spair(PlayerID p, PlayerStore ps) {
  return new Pair<PlayerID, PlayerStore>(p, ps);
 }

 /**
  * One shared SetQualities instance, passed as the function object to every computeQualities call.
  */
 static SetQualities setQs = new SetQualities();
 
 public static PlayerTransaction computeQualities(PlayerTransaction pt) {
  return SetQualities.setQs(pt, Control.builtins(new Class[]{ Derivative.class }), setQs);
 }

}
