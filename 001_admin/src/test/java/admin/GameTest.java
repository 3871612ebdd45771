/*
 * Runs one whole game through Administrator.main in the working folder's blackboard, then reads
 * back the history, store and accounts it leaves. It writes a one-round config and three players,
 * but builds jars for alpha and beta only, so gamma cannot start. It then checks that a derivative
 * was created, bought, delivered and finished, that gamma left the store, and that money moved
 * between the other two.
 */
package admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import admin.utils.AdminDocumentHandler;

import gen.Accounts;
import gen.Buy;
import gen.Create;
import gen.Finish;
import gen.History;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Round;
import gen.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

public class GameTest {

 static void write(String file, String text) throws IOException {
  try (FileWriter w = new FileWriter(file)) {
   w.write(text);
  }
 }

 /** A stand-in player's jar made from stubs/player.mf, its Class-Path this test's class path. */
 static void playerJar(String name) throws IOException {
  Manifest mf;
  try (FileInputStream in = new FileInputStream("../../stubs/player.mf")) {
   mf = new Manifest(in);
  }
  StringBuilder cp = new StringBuilder();
  // Each entry becomes an absolute file URI, and the entries are joined with spaces; File.toURI
  // ends an existing folder with a slash, which Class-Path needs in order to read it as a folder.
  for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
   cp.append(new File(entry).toURI()).append(" ");
  mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0"); // as jar cfm adds it
  mf.getMainAttributes().put(Attributes.Name.CLASS_PATH, cp.toString().trim());
  // The jar holds only the manifest and is named after the team, in blackboard/players.
  new JarOutputStream(new FileOutputStream("blackboard/players/" + name + ".jar"), mf).close();
 }

 @Test
 public void aOneRoundGame() throws IOException {
  new File("blackboard/players").mkdirs();
  write("blackboard/config.json", "{\"Rounds\": 1, \"Time\": 10000}");
  write("blackboard/players.json", "{\"players\": [{\"id\": {\"id\": 1}, \"name\": \"alpha\"},"
    + " {\"id\": {\"id\": 2}, \"name\": \"beta\"}, {\"id\": {\"id\": 3}, \"name\": \"gamma\"}]}");
  playerJar("alpha");
  playerJar("beta");

  Administrator.main(new String[] { "-tball", "game.html" });

  // alpha creates; beta buys it and creates; gamma has no jar and is removed; in overtime alpha
  // delivers and beta finishes
  History history = AdminDocumentHandler.read("blackboard/history.json", History.class);
  assertEquals(3, history.rounds.length());
  // Both stay at -1 unless a Buy and a Finish are seen, which the assertTrue below relies on.
  double price = -1, quality = -1;
  int creates = 0;
  for (Round round : history.rounds)
   for (PlayerTransaction pt : round.transactions)
    for (Transaction t : pt.transactions) {
     if (t.ttype instanceof Create)
      creates++;
     if (t.ttype instanceof Buy)
      price = t.deriv.price.val;
     if (t.ttype instanceof Finish)
      quality = t.deriv.finished.quality;
    }
  assertEquals(2, creates);
  assertTrue("no derivative was bought and finished", price >= 0 && quality >= 0);
  assertFalse("removed gamma came back to the store",
    AdminDocumentHandler.getStore().contains(new PlayerID(3)));
  Accounts accounts = AdminDocumentHandler.getAccounts();
  // Alpha got the price and paid back the quality, and beta did the reverse; with price 0.25 and
  // quality 0.5, alpha ends at -0.25 and beta at 0.25, provided both start at zero.
  assertEquals(price - quality, accounts.balance(new PlayerID(1)), 1e-9);
  assertEquals(quality - price, accounts.balance(new PlayerID(2)), 1e-9);
 }
}
