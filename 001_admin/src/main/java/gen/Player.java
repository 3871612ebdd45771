package gen;

/** A competitor: its number and its team's name (the name of its program). */
public class Player {

 public PlayerID id;
 public String name;

 public Player(PlayerID id, String name) {
  this.id = id;
  this.name = name;
 }
}
