package config;

/** Where the blackboard's documents are, relative to the administrator's working folder. */
public class AdminConfig {

 public static final String BLACKBOARD_PATH = "blackboard";
 public static final String PLAYERS_PATH = "/players";
 public static final String CONFIG_FILE = "/config.json";
 public static final String PLAYERS_FILE = "/players.json";
 public static final String STORE_FILE = "/store.json";
 public static final String ACCOUNTS_FILE = "/accounts.json";
 public static final String HISTORY_FILE = "/history.json";
}
