/*
 * Moves the game's state between Java objects and JSON files under the blackboard folder, all
 * through one shared Gson instance. Two registered adapters write lists as plain arrays and
 * transaction types as bare names. The store, accounts and history are each read and rewritten
 * whole. updateHistory reads the history before writing it back, so the history file must already
 * exist, as resetFilesToDefault creates it. Turns come from per-player files that are deleted once
 * read, so the same turn file is not read twice.
 */
package admin.utils;

import static config.AdminConfig.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Buy;
import gen.Config;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.History;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Players;
import gen.Round;
import gen.Store;
import gen.TransactionType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads and writes the blackboard's JSON documents: the organiser's config and players, the
 * store, accounts and history that the administrator keeps, and the players' transactions.
 */
public class AdminDocumentHandler {

 /**
  * Shared by every read and write below. The list adapter is registered for the library's List
  * class; the hierarchy adapter also covers subclasses of TransactionType such as Create. Pretty
  * printing keeps the blackboard files readable.
  */
 static final Gson gson = new GsonBuilder()
   .registerTypeAdapter(List.class, new ListAdapter())
   .registerTypeHierarchyAdapter(TransactionType.class, new TransactionTypeAdapter())
   .setPrettyPrinting().create();

 /** A List is a JSON array of its elements. */
 static class ListAdapter implements JsonSerializer<List<?>>, JsonDeserializer<List<?>> {

  /**
   * Takes the first type argument, so List<Player> gives Player; it expects a parameterized type,
   * and a raw List would throw ClassCastException here.
   */
  static Type element(Type list) {
   return ((ParameterizedType) list).getActualTypeArguments()[0];
  }

  public JsonElement serialize(List<?> list, Type type, JsonSerializationContext c) {
   JsonArray array = new JsonArray();
   // Serializing each element with the declared element type lets nested adapters, such as the
   // TransactionType one, apply to the elements.
   for (Object x : list)
    array.add(c.serialize(x, element(type)));
   return array;
  }

  public List<?> deserialize(JsonElement json, Type type, JsonDeserializationContext c) {
   JsonArray array = json.getAsJsonArray();
   // Elements are collected into an array in JSON order and then given to List.create.
   Object[] xs = new Object[array.size()];
   for (int i = 0; i < xs.length; i++)
    xs[i] = c.deserialize(array.get(i), element(type));
   return List.create(xs);
  }
 }

 /** A TransactionType is written as its name: "Buy", "Create", "Deliver" or "Finish". */
 static class TransactionTypeAdapter implements JsonSerializer<TransactionType>,
   JsonDeserializer<TransactionType> {

  public JsonElement serialize(TransactionType t, Type type, JsonSerializationContext c) {
   // Writes the runtime class's simple name, so a Create becomes "Create"; reading it back relies
   // on the switch below using the same names.
   return new JsonPrimitive(t.getClass().getSimpleName());
  }

  public TransactionType deserialize(JsonElement json, Type type, JsonDeserializationContext c) {
   switch (json.getAsString()) {
    case "Buy": return new Buy();
    case "Create": return new Create();
    case "Deliver": return new Deliver();
    case "Finish": return new Finish();
    // Any other string, including a differently cased "buy", fails the whole read with
    // JsonParseException.
    default: throw new JsonParseException("Unknown transaction type: " + json);
   }
  }
 }

 /**
  * An IO failure such as a missing file becomes UncheckedIOException; malformed JSON surfaces as
  * Gson's own runtime exception, and an empty file yields null.
  */
 public static <T> T read(String file, Class<T> type) {
  try (Reader r = new FileReader(file)) {
   return gson.fromJson(r, type);
  } catch (IOException e) {
   throw new UncheckedIOException(e);
  }
 }

 /**
  * Replaces the file's whole contents; IO errors become UncheckedIOException.
  */
 public static void write(String file, Object document) {
  try (Writer w = new FileWriter(file)) {
   gson.toJson(document, w);
  } catch (IOException e) {
   throw new UncheckedIOException(e);
  }
 }

 public static Players getPlayers() {
  return read(BLACKBOARD_PATH + PLAYERS_FILE, Players.class);
 }

 public static Config getConfig() {
  return read(BLACKBOARD_PATH + CONFIG_FILE, Config.class);
 }

 public static Store getStore() {
  return read(BLACKBOARD_PATH + STORE_FILE, Store.class);
 }

 public static Accounts getAccounts() {
  return read(BLACKBOARD_PATH + ACCOUNTS_FILE, Accounts.class);
 }

 /** Every player gets an empty store and a balance of 0, and the history is emptied. */
 public static void resetFilesToDefault() {
  // Requires players.json to exist; both new documents get one entry per player listed there.
  List<Player> players = getPlayers().players;
  commitStore(new Store(players.map(new List.Map<Player, Pair<PlayerID, PlayerStore>>() {
   public Pair<PlayerID, PlayerStore> map(Player p) {
    return new Pair<PlayerID, PlayerStore>(p.id,
      new PlayerStore(List.<Derivative> create(), List.<Derivative> create()));
   }
  })));
  commitAccounts(new Accounts(players.map(new List.Map<Player, Pair<PlayerID, Double>>() {
   public Pair<PlayerID, Double> map(Player p) {
    return new Pair<PlayerID, Double>(p.id, 0.0);
   }
  })));
  // The history starts with no rounds, and updateHistory appends to it later.
  write(BLACKBOARD_PATH + HISTORY_FILE, new History(List.<Round> create()));
 }

 public static void commitStore(Store store) {
  write(BLACKBOARD_PATH + STORE_FILE, store);
 }

 public static void commitAccounts(Accounts accounts) {
  write(BLACKBOARD_PATH + ACCOUNTS_FILE, accounts);
 }

 public static void updateHistory(Round round) {
  // Reads the whole history, adds the round at the end and rewrites the file.
  History history = read(BLACKBOARD_PATH + HISTORY_FILE, History.class);
  write(BLACKBOARD_PATH + HISTORY_FILE, new History(history.rounds.append(round)));
 }

 /**
  * Reads and deletes the player's transaction document, giving its transactions as that
  * player's, or null when the document is missing or unreadable.
  */
 public static PlayerTransaction getPlayerTrans(Player player) {
  // A player named alpha, for example, gives blackboard/players/alpha.json.
  File file = new File(BLACKBOARD_PATH + PLAYERS_PATH + "/" + player.name + ".json");
  try {
   PlayerTransaction pt = read(file.getPath(), PlayerTransaction.class);
   // The player recorded inside the file is ignored, so the transactions always count as those of
   // the player who owns the file; a file without transactions counts as no turn.
   return pt == null || pt.transactions == null ? null : new PlayerTransaction(player, pt.transactions);
  } catch (RuntimeException e) {
   // Any failure, including a missing file or bad JSON, gives null instead of an exception.
   return null;
  } finally {
   // Runs in every case, so even an unreadable file is removed and is not read again.
   file.delete();
  }
 }
}
