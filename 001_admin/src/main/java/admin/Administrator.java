/*
 * Runs the transaction phase of a game. Players, config, store and accounts are loaded from the
 * document handler, and then, each round, every remaining player's program is launched as a
 * subprocess under a time limit. If a turn finishes in time, its transaction is read back, checked
 * against the chosen rule set, given computed qualities, and applied to the store and accounts,
 * which are committed at once. Any failure makes the player forfeit: their trades are unwound and
 * they are dropped. Each round is appended to history, two overtime rounds accepting only
 * deliveries and finishes follow, and the final table is written to the output.
 */
package admin;

import admin.utils.AccountUpdater;
import admin.utils.AdminDocumentHandler;
import admin.utils.Game;
import admin.utils.RuleChecker;
import admin.utils.StoreUpdater;

import config.AdminConfig;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Config;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Players;
import gen.Round;
import gen.Store;
import gen.Transaction;

import java.io.File;
import java.io.IOException;

/**
 * Represents the game administrator which automates the transaction phase of the game. This
 * administrator takes as input the game type (rule set) and an optional output file.
 *
 * Pertinent output is written to the chosen output: each player's turn, who's timed out or is
 * missing, who's broken a rule, and the final results.
 *
 */
public class Administrator {

 private Players players;
 private Config config;
 private File playerDir;
 /**
  * Store and accounts are replaced by new values on every change and written back through
  * AdminDocumentHandler straight away.
  */
 private Store store;
 private Accounts accounts;

 Output out;

 Administrator(Output out) {
  this.players = AdminDocumentHandler.getPlayers();
  this.config = AdminDocumentHandler.getConfig();
  // Player programs run with this directory as their working directory.
  this.playerDir = new File("blackboard" + AdminConfig.PLAYERS_PATH);
  this.store = AdminDocumentHandler.getStore();
  this.accounts = AdminDocumentHandler.getAccounts();
  this.out = out;
 }

 static List<String> gameTypes = List.create(new String[]{"-tball", "-slowpitch", "-fastpitch", "-baseball"});

 public static void main(String[] args) {

  // One or two arguments are accepted. The length checks come first, so args[0] is read only when
  // it exists. An unrecognised game type also prints the usage and exits with status 1.
  if (args.length > 2 || args.length < 1 || Game.gameType(args[0]) == Game.GameType.NONE) {
   System.err.println(" ** Usage: java -jar admin.jar <GameType> [OutputFile]\n" +
     "   - GameType is one of -tball, -slowpitch, -fastpitch, -baseball\n" +
     "   - Run the administrator under the specified rule set\n" +
     "   - Run the administrator with output to the given file (optional).\n" +
     "   - If no file is given, StdErr is used.");
   System.exit(1);

  }
  Output output = args.length == 2 ? Output.htmlOutput(args[1]) : Output.htmlOutput();
  // The reset runs before the Administrator is built, because the constructor reads players,
  // config, store and accounts through the same handler.
  AdminDocumentHandler.resetFilesToDefault();
  new Administrator(output).main(Game.gameType(args[0]));
 }

 /**
  * Time the last successful turn ended. Each turn logs the admin overhead since then, and this
  * value advances only when passTurn succeeds.
  */
 long curTurnFin = System.currentTimeMillis();

 /**
  * The main game for the administrator
  */
 private void main(final Game.GameType g) {

  long gameStart = curTurnFin;

  int i = 0;
  out.header();
  // Stops early once one or no player remains; i then holds the number of rounds played and seeds
  // the overtime round numbers.
  for (; i < config.Rounds && players.length() > 1; i++) {
   out.newRound(i+1, config.Rounds);
   System.err.println(" * Starting Round #" + (i+1) + " of " + config.Rounds);
   // The list being mapped is fetched before any turn runs, so removing a player below affects
   // later rounds and the loop test, not this round. Round numbers are zero-based here, while
   // newRound shows i+1.
   final Round round = new Round(i, players.players.map(
     new List.Map<Player, PlayerTransaction>() {

      public PlayerTransaction map(Player player) {

       out.time("Admin overhead", curTurnFin);
       out.line("");

       if (passTurn(player)) {

        curTurnFin = System.currentTimeMillis();

        PlayerTransaction playerTrans = AdminDocumentHandler.getPlayerTrans(player);

        if (playerTrans != null) {
         Pair<Boolean,String> rulesFollowed = RuleChecker.rulesFollowed(playerTrans, store,
           accounts, g);
         if (rulesFollowed.a) {
          playerTrans = Util.computeQualities(playerTrans);
          updateStore(playerTrans);
          updateAccounts(playerTrans);
          return playerTrans;
         } else {
          out.violation(rulesFollowed.b, player);
         }
        } else {
         out.violation("No Transaction", player);
        }
       } else {
        out.violation("Time Violation or missing jar", player);
       }

       // Reached on every failure path: the player's trades are unwound, the player is dropped,
       // and an empty transaction is recorded for them in the round.
       takeViolationAction(players, player);
       players = players.remove(player.id);
       return new PlayerTransaction(player, List.<Transaction> create());

      }

     }));
   AdminDocumentHandler.updateHistory(round);
  }

  for (int otRound = 1; otRound <= 2; otRound++) {

   out.newOTRound(otRound);
   System.err.println(" * Starting Overtime Round #" + otRound + " of 2.");
   // Overtime continues the zero-based numbering: with 10 rounds played, the overtime rounds are
   // 10 and 11.
   final Round round = new Round(i + otRound - 1, players.players.map(
     new List.Map<Player, PlayerTransaction>() {

      public PlayerTransaction map(Player player) {

       /*
       * Overtime rounds!
       */

       out.time("Admin overhead", curTurnFin);
       out.line("");

       if (passTurn(player)) {

        curTurnFin = System.currentTimeMillis();

        PlayerTransaction playerTrans = AdminDocumentHandler.getPlayerTrans(player);

        if (playerTrans != null) {

         // Only deliveries and finishes count in overtime
         List<Transaction> overtimeTransactions = playerTrans.transactions.filter(new List.Pred<Transaction>() {
          @Override
          public boolean huh(Transaction t) {
           return t.ttype instanceof Deliver || t.ttype instanceof Finish;
          }
         });
         // Other transaction kinds are dropped silently, not treated as a violation; only the
         // filtered list is rule-checked and applied.
         playerTrans = new PlayerTransaction(playerTrans.player, overtimeTransactions);

         Pair<Boolean,String> rulesFollowed = RuleChecker.overtimeRulesFollowed(playerTrans, store,
           accounts, g);
         if (rulesFollowed.a) {
          playerTrans = Util.computeQualities(playerTrans);
          updateStore(playerTrans);
          updateAccounts(playerTrans);
          return playerTrans;
         } else {
          out.violation(rulesFollowed.b, player);
         }
        } else {
         out.violation("No Transaction", player);
        }
       } else {
        out.violation("Time Violation or missing jar", player);
       }

       takeViolationAction(players, player);
       players = players.remove(player.id);
       return new PlayerTransaction(player, List.<Transaction> create());
      }
     }));
   AdminDocumentHandler.updateHistory(round);
  }
  out.time("Admin overhead", curTurnFin);
  out.time("Total Game time", gameStart);
  declareWinner();
  out.footer();
 }

 private void declareWinner() {
  // Compares the surviving players and their accounts with the player list read again from the
  // document handler.
  out.finishTable(accounts, players, AdminDocumentHandler.getPlayers());
 }

 /**
  * Take action against the given player who violated (or threw) during their turn.
  */
 private void takeViolationAction(Players players, Player player) {
  // Only a player with a store has trades to unwind; otherwise just the removal and commits at the
  // end happen.
  if (store.contains(player.id)) {
   for (Derivative d : store.getStore(player).bought) {
    // Undoes each purchase the violator made: the seller pays the price back and the derivative
    // returns to the seller's sale list. For example, if the violator bought from S for 5, S is
    // charged 5 and relists the derivative.
    accounts = accounts.update(Util.pair(d.seller, -d.price.val));
    store = store.replace(Util
      .spair(d.seller, store.getStore(d.seller).pushSale(
        new Derivative(d.name, d.seller, d.price, d.type))));
   }
   // Refunds everyone who bought from the violator: a buyer who paid 7 gets 7 back, and the
   // derivative leaves their bought list. The violator is still in players here, because the
   // removal happens after this call.
   for (Player p : players.players) {
    Pair<PlayerID, PlayerStore> playerStore = store.getStorePair(p.id);
    List<Derivative> bought = playerStore.b.bought;
    for (Derivative d : bought) {
     if (d.seller.equals(player.id)) {
      accounts = accounts.update(Util.pair(playerStore.a, d.price.val));
      bought = bought.remove(d);
     }
    }
    playerStore.b.bought = bought;
    store = store.replace(playerStore);
   }
  }
  // Commits both files; the accounts that are written omit the violator.
  store = store.remove(player.id);
  AdminDocumentHandler.commitStore(store);
  AdminDocumentHandler.commitAccounts(accounts.remove(player.id));
 }

 private void updateStore(PlayerTransaction playerTrans) {
  // Committing after each applied transaction keeps the files matching the in-memory state.
  store = StoreUpdater.updateStore(store, playerTrans);
  AdminDocumentHandler.commitStore(store);
 }

 private void updateAccounts(PlayerTransaction playerTrans) {
  accounts = AccountUpdater.updateAccounts(accounts, playerTrans);
  AdminDocumentHandler.commitAccounts(accounts);
 }

 static Runtime runtime = Runtime.getRuntime();

 /**
  * Runs the given player's jar (or exe) as a subprocess with its id and name, waiting the
  * allotted time (specified by config) before quitting.
  */
 private boolean passTurn(Player player) {
  out.println("");
  out.line("** Player " + player.id.id + ": Team " + player.name + "'s turn");
  String jar = "blackboard" + AdminConfig.PLAYERS_PATH + "/" + player.name;
  // The jar is launched by name from inside playerDir, while the exe path is built relative to the
  // administrator's own working directory. Both receive the player's id and name as arguments.
  String jarCmd = "java -Xss1M -jar " + player.name + ".jar " + player.id.id + " " + player.name;
  String exeCmd = jar + ".exe " + player.id.id + " " + player.name;
  String cmd = jarCmd;
  // A .jar takes precedence; with neither file present, the turn fails without running anything.
  if (!new File(jar + ".jar").exists()) {
   if (!new File(jar + ".exe").exists()) {
    return false;
   } else {
    cmd = exeCmd;
   }
  }
  try {
   long start = System.currentTimeMillis();
   out.playerStart();
   Process proc = runtime.exec(cmd, null, playerDir);
   // The watchers echo the child's stdout and stderr while it runs.
   final StreamWatcher inWatcher = new StreamWatcher(proc.getInputStream());
   final StreamWatcher errWatcher = new StreamWatcher(proc.getErrorStream());
   new ProcessWatcher(proc).waitForTimeLimit(config.Time);
   long finish = System.currentTimeMillis();

   // Stop echoing the player's output
   inWatcher.done();
   errWatcher.done();

   out.playerEnd();
   out.time("Player " + player.id.id + ": Team " + player.name + " finished", start);
   out.println(out.vspace() + out.vspace());
   // Time is compared in milliseconds. For example, with Time 60000, a run of 61234 ms is over the
   // limit, so the process is destroyed and false is returned.
   if (finish - start <= config.Time)
    return true;
   proc.destroy();
  } catch (IOException e) {
   // A failure to launch or wait still counts as a passed turn, so the player's transaction is
   // read afterwards.
   e.printStackTrace();
   return true;
  } catch (InterruptedException e) {
   e.printStackTrace();
   return true;
  }
  return false;
 }

}
