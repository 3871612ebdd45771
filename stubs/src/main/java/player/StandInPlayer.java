// Stand-in for the competitors' player programs, which are not part of this project: a plain
// player that lets the administrator run whole games. The administrator starts it as
// `java -jar <name>.jar <id> <name>` in blackboard/players (the jar is made from stubs/player.mf).
package player;

import static config.AdminConfig.ACCOUNTS_FILE;
import static config.AdminConfig.STORE_FILE;

import admin.utils.AdminDocumentHandler;

import edu.neu.ccs.demeterf.demfgen.lib.List;
import edu.neu.ccs.satsolver.InputInitialI;
import edu.neu.ccs.satsolver.PairI;
import edu.neu.ccs.satsolver.Polynomial;
import edu.neu.ccs.satsolver.SATSolverUtil;

import gen.Accounts;
import gen.Buy;
import gen.Constraint;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.FinishedProduct;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Price;
import gen.RawMaterial;
import gen.Store;
import gen.Transaction;
import gen.Type;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * One turn: deliver what it sold, finish what was delivered to it, buy the cheapest derivative
 * another player offers (when its balance is not negative) and offer one new derivative.
 */
public class StandInPlayer {

 public static void main(String[] args) {
  PlayerID me = new PlayerID(Integer.parseInt(args[0]));
  String name = args[1];
  Store store = AdminDocumentHandler.read(".." + STORE_FILE, Store.class);
  Accounts accounts = AdminDocumentHandler.read(".." + ACCOUNTS_FILE, Accounts.class);

  List<Transaction> ts = List.create();
  Derivative cheapest = null;
  int created = 0;
  for (Pair<PlayerID, PlayerStore> p : store.stores) {
   for (Derivative d : p.b.forSale) {
    if (d.seller.equals(me))
     created++;
    else if (cheapest == null || d.price.val < cheapest.price.val)
     cheapest = d;
   }
   for (Derivative d : p.b.bought) {
    if (d.seller.equals(me)) {
     created++;
     if (d.raw == null)
      ts = ts.append(new Transaction(new Deliver(), deliver(d)));
    }
    if (p.a.equals(me) && d.raw != null && d.finished == null)
     ts = ts.append(new Transaction(new Finish(), finish(d)));
   }
  }
  if (cheapest != null && accounts.balance(me) >= 0)
   ts = ts.append(new Transaction(new Buy(), cheapest));

  int r = new Random().nextInt(256);
  Map<Integer, Double> alone = new HashMap<Integer, Double>();
  alone.put(r, 1.0);
  double price = Polynomial.getPolynomial(r).eval(SATSolverUtil.calculateBias(input(alone)).getMaxBias());
  ts = ts.append(new Transaction(new Create(),
    new Derivative(name + "-" + created, me, new Price(price), new Type(List.create(r)))));

  AdminDocumentHandler.write(name + ".json", new PlayerTransaction(new Player(me, name), ts));
 }

 /** Two constraints for each relation of the type. */
 static Derivative deliver(Derivative d) {
  List<Constraint> constraints = List.create();
  int v = 0;
  for (int r : d.type.relations)
   for (int k = 0; k < 2; k++, v++)
    constraints = constraints.append(new Constraint(r, List.create(v, v + 1, v + 2)));
  return new Derivative(d.name, d.seller, d.price, d.type, new RawMaterial(constraints), null);
 }

 /** Every variable true when the raw material's max bias is 0.5 or more, else none. */
 static Derivative finish(Derivative d) {
  Map<Integer, Double> fractions = new HashMap<Integer, Double>();
  Set<Integer> vars = new TreeSet<Integer>();
  for (Constraint c : d.raw.constraints) {
   fractions.merge(c.relation, 1.0 / d.raw.constraints.length(), Double::sum);
   for (int v : c.vars)
    vars.add(v);
  }
  List<Integer> assignment = SATSolverUtil.calculateBias(input(fractions)).getMaxBias() >= 0.5
    ? List.create(vars.toArray(new Integer[0])) : List.<Integer> create();
  return new Derivative(d.name, d.seller, d.price, d.type, d.raw, new FinishedProduct(assignment, 0));
 }

 /** The SAT solver's input: a pair for each relation with its fraction. */
 static InputInitialI input(Map<Integer, Double> fractions) {
  final Set<PairI> pairs = new HashSet<PairI>();
  for (final Map.Entry<Integer, Double> e : fractions.entrySet())
   pairs.add(new PairI() {
    public int getRelationNumber() { return e.getKey(); }
    public double getFraction() { return e.getValue(); }
   });
  return new InputInitialI() {
   public Set getPairs() { return pairs; }
  };
 }
}
