/*
 * Checks that AdminDocumentHandler.getPlayerTrans reads a player's document in blackboard/players
 * and gives null when it is missing or unparsable. It also checks that the document is deleted
 * after reading, even when unparsable, and that the result keeps the asking player rather than the
 * one the document names.
 */
package admin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gen.Buy;
import gen.Player;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Transaction;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

public class AdminDocumentHandlerTest {

 Player player = new Player(new PlayerID(7), "seven");
 File doc = new File("blackboard/players/seven.json");

 void writeDoc(String text) throws IOException {
  doc.getParentFile().mkdirs();
  try (FileWriter w = new FileWriter(doc)) {
   w.write(text);
  }
 }

 @Test
 public void getPlayerTransReadsAndConsumesTheDocument() throws IOException {
  doc.delete();
  assertNull(AdminDocumentHandler.getPlayerTrans(player));

  // Broken JSON gives null and still removes the file.
  writeDoc("{ not json");
  assertNull(AdminDocumentHandler.getPlayerTrans(player));
  assertFalse(doc.exists());

  // The document claims player 9; the result must still name player 7.
  writeDoc("{\"player\": {\"id\": {\"id\": 9}, \"name\": \"other\"}, \"transactions\": ["
    + "{\"ttype\": \"Buy\", \"deriv\": {\"name\": \"x-0\", \"seller\": {\"id\": 1},"
    + " \"price\": {\"val\": 0.5}, \"type\": {\"relations\": [22]}}}]}");
  PlayerTransaction pt = AdminDocumentHandler.getPlayerTrans(player);
  assertFalse(doc.exists());
  // Player does not override equals, so the very same object must come back.
  assertEquals(player, pt.player);
  assertEquals(1, pt.transactions.length());
  for (Transaction t : pt.transactions)
   assertTrue(t.ttype instanceof Buy && t.deriv.type.relations.contains(22));
 }
}
