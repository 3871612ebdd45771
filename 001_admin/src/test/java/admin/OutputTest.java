/*
 * Checks the final table's order: players still in the game by balance, highest first, with a
 * negative balance marked Neg, and a removed player listed after them with dashes.
 */
package admin;

import static org.junit.Assert.assertTrue;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Player;
import gen.PlayerID;
import gen.Players;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OutputTest {

 static Player player(int id) {
  return new Player(new PlayerID(id), "team" + id);
 }

 @Test
 public void finalResultsArePlacedByMoney() {
  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  Accounts accounts = new Accounts(List.create(Util.pair(new PlayerID(1), 2.0),
    Util.pair(new PlayerID(2), -1.0), Util.pair(new PlayerID(3), 5.0), Util.pair(new PlayerID(4), 3.0)));
  Players all = new Players(List.create(player(1), player(2), player(3), player(4)));
  // Player 3 holds the most money, 5.0, but is left out of the remaining players, so it must come
  // after player 2's -1.0 rather than first; player 4's 3.0 takes first place.
  new Output.TERM(new PrintStream(bytes)).finishTable(accounts, all.remove(new PlayerID(3)), all);

  String table = bytes.toString();
  int first = table.indexOf("1^st   Player# 4");
  int second = table.indexOf("2^nd   Player# 1");
  int neg = table.indexOf("Neg   Player# 2");
  int removed = table.indexOf("----   Player# 3");
  assertTrue(table, first >= 0 && first < second && second < neg && neg < removed);
 }
}
