package gen;

/** The organiser's settings: the number of rounds and a turn's time in milliseconds. */
public class Config {

 public int Rounds;
 public long Time;

 public Config(int Rounds, long Time) {
  this.Rounds = Rounds;
  this.Time = Time;
 }
}
