package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** The players in the game. */
public class Players {

 public List<Player> players;

 public Players(List<Player> players) {
  this.players = players;
 }

 public int length() {
  return players.length();
 }

 public boolean contains(PlayerID id) {
  return forID(id) != null;
 }

 /** The player with the given id, or null. */
 public Player forID(PlayerID id) {
  for (Player p : players)
   if (p.id.equals(id))
    return p;
  return null;
 }

 public Players remove(PlayerID id) {
  return new Players(players.remove(forID(id)));
 }
}
