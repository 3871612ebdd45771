package admin.utils;

/** The game types (rule sets) the administrator can run. */
public class Game {

 /** Each game type bounds how many relations a derivative's type may hold. */
 public enum GameType {
  TBALL(1), SLOWPITCH(2), FASTPITCH(3), BASEBALL(Integer.MAX_VALUE), NONE(0);

  public final int maxRelations;

  GameType(int maxRelations) {
   this.maxRelations = maxRelations;
  }
 }

 /** The game type of an argument such as "-tball", or NONE. */
 public static GameType gameType(String arg) {
  for (GameType g : GameType.values())
   if (g != GameType.NONE && arg.equals("-" + g.name().toLowerCase()))
    return g;
  return GameType.NONE;
 }
}
