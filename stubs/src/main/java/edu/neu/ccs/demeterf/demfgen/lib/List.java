// Stand-in for DemeterF's List (Northeastern's DemeterF library, served by no registry),
// written from its callers in this project.
package edu.neu.ccs.demeterf.demfgen.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/** An immutable list: every operation gives a new list. */
public class List<X> implements Iterable<X> {

 public interface Map<X, Y> { Y map(X x); }
 public interface Pred<X> { boolean huh(X x); }
 public interface Fold<X, Y> { Y fold(X x, Y soFar); }
 public interface Build<X> { X build(int i); }
 public interface Comp<X> { boolean comp(X a, X b); }

 private final java.util.List<X> items;

 private List(java.util.List<X> items) {
  this.items = items;
 }

 @SafeVarargs
 public static <X> List<X> create(X... xs) {
  return new List<X>(new ArrayList<X>(Arrays.asList(xs)));
 }

 public static <X> List<X> buildlist(Build<X> b, int n) {
  java.util.List<X> xs = new ArrayList<X>();
  for (int i = 0; i < n; i++) xs.add(b.build(i));
  return new List<X>(xs);
 }

 public int length() { return items.size(); }

 public boolean contains(X x) { return items.contains(x); }

 public Iterator<X> iterator() { return Collections.unmodifiableList(items).iterator(); }

 public <Y> List<Y> map(Map<X, Y> m) {
  java.util.List<Y> ys = new ArrayList<Y>();
  for (X x : items) ys.add(m.map(x));
  return new List<Y>(ys);
 }

 public List<X> filter(Pred<X> p) {
  java.util.List<X> xs = new ArrayList<X>();
  for (X x : items) if (p.huh(x)) xs.add(x);
  return new List<X>(xs);
 }

 /** Folds from the right: the last element first. */
 public <Y> Y fold(Fold<X, Y> f, Y b) {
  for (int i = items.size() - 1; i >= 0; i--) b = f.fold(items.get(i), b);
  return b;
 }

 /** Folds from the left: the first element first. */
 public <Y> Y foldl(Fold<X, Y> f, Y b) {
  for (X x : items) b = f.fold(x, b);
  return b;
 }

 /** A stable sort: a comes before b where comp(a, b) holds and comp(b, a) does not. */
 public List<X> sort(final Comp<X> c) {
  java.util.List<X> xs = new ArrayList<X>(items);
  Collections.sort(xs, (a, b) -> c.comp(a, b) == c.comp(b, a) ? 0 : c.comp(a, b) ? -1 : 1);
  return new List<X>(xs);
 }

 public List<X> append(X x) {
  java.util.List<X> xs = new ArrayList<X>(items);
  xs.add(x);
  return new List<X>(xs);
 }

 /** Without the first element equal to x. */
 public List<X> remove(X x) {
  java.util.List<X> xs = new ArrayList<X>(items);
  xs.remove(x);
  return new List<X>(xs);
 }

 /** Without the first n elements. */
 public List<X> pop(int n) {
  return new List<X>(new ArrayList<X>(items.subList(n, items.size())));
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof List && items.equals(((List<?>) o).items);
 }

 @Override
 public int hashCode() { return items.hashCode(); }
}
