/*
 * Writes a competition administrator's log of round banners, timings, rule violations and a final
 * results table, either as plain text or as HTML, to standard error or to a file. The abstract
 * Output class builds each message from a few primitives (line, print, vspace), so the shared
 * message methods produce the right markup for whichever subclass is in use. HTML extends TERM and
 * overrides only those primitives, the page framing and the table rendering. Callers should call
 * header() first and footer() last, because the HTML header opens the page and body that the
 * footer closes.
 */
package admin;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.Players;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Output is responsible for displaying the administrator's output to the terminal or to an HTML
 * file.
 */

public abstract class Output {
  
  // ***********
  // For testing
  public static void main(String[] args) {
    // Demo data: ten accounts with ids 0 to 9 and random balances in the range [-2, 3), and one
    // player per account whose name is taken from the id.
    List<Pair<PlayerID,Double>> accs = 
        List.buildlist(new List.Build<Pair<PlayerID,Double>>() {
          public Pair<PlayerID,Double> build(int i) {
            return new Pair(new PlayerID(i), Math.random() * 5 - 2);
          }
        }, 10);
    List<Player> players = accs.map(new List.Map<Pair<PlayerID,Double>, Player>() {
      public Player map(Pair<PlayerID,Double> accs) {
        return new Player(accs.a, "PLAYER#" + accs.a.print());
      }
    });
    
    Output out = htmlOutput();  
    out.header();
    out.finishTable(new Accounts(accs), new Players(players.pop(4)), 
        new Players(players));
    out.footer();
  }
  
  /**
   * Shared by every instance: times and money are always shown with four decimals, so 1.5 prints
   * as "1.5000".
   */
  static DecimalFormat form = new DecimalFormat("0.0000");
  
  PrintStream out;
  
  protected Output(PrintStream out) {
    this.out = out;
  }
  
  /**
   * An artificial way to make html line spaces appear the same way on one line
   */
  public String vspace() { return "\n"; }
  
  public void println(String line) { print(line + "\n"); }
  
  abstract public void playerStart();
  abstract public void playerEnd();
  abstract public void line(String s);
  abstract public void line(String s, String color);
  abstract public void print(String s);
  abstract public void header();
  abstract public void footer();
  abstract public void finishTable(Accounts accs, Players winners, Players allPlayers);
  
  public void newRound(int round, int rounds) {
    line(vspace() + "***** ROUND " + round + " of " + rounds + " *****" + vspace(), "blue");
  }
  
  public void newOTRound(int round) {
    line(vspace() + "***** OVERTIME ROUND " + round + " of 2 *****" + vspace(), "blue");
  }
  
  /**
   * The start argument is a System.currentTimeMillis() value; for example, 1234 ms elapsed is
   * printed as "1.2340" seconds.
   */
  public void time(String str, long start) {
    long fin = System.currentTimeMillis();
    line("** " + str + ": " + form.format((fin - start) / 1000.0));
  }
  
  public void  violation(String reason, Player player) {
    line(vspace() + vspace() + "***** Player " + player.id.id + " (" + player.name + ")" 
        + " has violated a rule! *****" + vspace(), "red");
    // Each line of a multi-line reason becomes its own red, prefixed line, so HTML output keeps
    // the line breaks.
    for(String s : reason.split("\n"))
      line("***** " + s, "red");
    line("");
  }
  
  /**
   * System.exit ends the process, and the return exists only so the factory methods can return its
   * result from their catch blocks.
   */
  private static Output die(String file) {
    System.err.println(" ** ERROR OPENING OUTPUT FILE: " + file);
    System.exit(1);
    return null; // won't ever actually get here
  }
  
  public static Output termOutput() {
    return new TERM();
  }
  
  public static Output termOutput(String file) {
    try {
    // FileOutputStream creates the file or truncates an existing one, and failing to open it ends
    // the program through die.
    return new TERM(new PrintStream(new FileOutputStream(file)));
    } catch(IOException e) { return die(file); }
  }
  
  public static Output htmlOutput() {
    return new HTML();
  }
  
  public static Output htmlOutput(String file) {
    try {
    return new HTML(new PrintStream(new FileOutputStream(file)));
    } catch(IOException e) { return die(file); }
  }
  
  /**
   * PlainText Output for rounds, violations and final results.
   */
  static class TERM extends Output {
    String indent;
        
    protected TERM() { this(System.err); }
    protected TERM(PrintStream out) {
      super(out);
    }
    
    @Override
    public void line(String s) {
      println(" " + s);
    }
    
    @Override
    public void line(String s, String color) {
      // Plain text has no colours, so the colour argument is ignored.
      line(s);
    }
    
    public void print(String s) {
      out.print(s);
    }
    
    /**
     * Text written before the header banner; plain text needs none, and HTML overrides it to open
     * the document.
     */
    String head() { return ""; }
    
    public void footer() { }
    
    public void header() {
      println(head());
      line("***** Competition Csu670 SDG Game *****", "blue");
      line("***** Date: " + new Date() + " *****", "blue");
      line("");
    }
    
    public void playerStart() {
      indent += "     ";
    }
    public void playerEnd() {
      indent = indent.substring(5);
    }
        
    /**
     * Ordinal suffixes indexed by place minus one; every place of four or more uses "th", so place
     * 11 prints "11th" and place 21 prints "21th".
     */
    String[] superS = new String[] { "st", "nd", "rd", "th" };
    
    public void finishTable(Accounts accs, final Players winners, final Players allPlayers) {
      println("\n ***** Final Results! *****");
      // Longest player name, starting from 0, used to pad the name column so the money column
      // lines up.
      final int maxName = allPlayers.players.fold(new List.Fold<Player, Integer>() {
        public Integer fold(Player p, Integer i) {
          return Math.max(p.name.length(), i);
        }
      }, 0);
      
      List<Pair<PlayerID, Double>> accounts = accs.accounts.sort(new List.Comp<Pair<PlayerID, Double>>() {
        public boolean comp(Pair<PlayerID, Double> a, Pair<PlayerID, Double> b) {
          // Returns true when b is not a winner, or when a is a winner and has more money than b,
          // which places winners ahead of the rest and ranks winners by their balance.
          return !winners.contains(b.a) || winners.contains(a.a) && a.b > b.b;
        }
      });
      String str = accounts.foldl(new List.Fold<Pair<PlayerID,Double>, String>() {
        // Kept in the anonymous fold object because it must persist across calls while the sorted
        // list is folded in order.
        int place = 0;
        public String fold(Pair<PlayerID, Double> p, String soFar) {
          String name = allPlayers.forID(p.a).name;
          
          double money = p.b;
          // A winner with a non-negative balance takes the next place number, for example "1^st",
          // while a winner with a negative balance shows "Neg" without using up a place, and a
          // non-winner shows "----". forID is expected to find every account id among allPlayers.
          String finishPlace = winners.contains(p.a) ? money >= 0 ? 
              ++place + "^" + superS[Math.min(3, place - 1)] : "Neg" : "----"; 
          return soFar + "    " + finishPlace + "   Player# " + p.a.print() + "   " +
            pad(name, maxName) + "     $ " + form.format(money) + "\n";
        }
      }, "\n");
      println(str);
    }
    
    public String pad(String s, int max) { 
      // Appends one space per recursive call until the length reaches max, so pad("Bob", 5) gives
      // "Bob  " and a longer string is returned unchanged.
      return max <= s.length() ? s : pad(s + " ", max);
    }
  }
  
  /**
   * HTML Output for rounds, violations and final results.
   */
  static class HTML extends TERM {
    protected HTML() { this(System.err); }
    protected HTML(PrintStream out) {
      super(out);
    }
    
    @Override
    public String vspace() {
      return "<br/>";
    }
    
    @Override
    public void line(String s) {
      println(s + "<br/>");
    }
    
    @Override
    public void line(String s, String color) {
      line("<span style='color:" + color + ";'>" + s + "</span>");
    }
    
    @Override
    public String head() {
      // Opens the html and body elements that footer() closes, so header() must run before any
      // other output.
      return "<html><head><title> Competition: " + new Date() + "</title></head>\n"
      + "<body>";
    }
    
    public void footer() {
      println("\n</body></html>\n");
    }
    
    private static String wrap(String s, String tag) {
      return wrap(s, tag, "", false);
    }
    
    private static String border(String s, String tag) {
      return wrap(s, tag, " style='border: 1px solid blue; padding:3px;'", false);
    }
    
    /**
     * Surrounds s with an opening tag that carries attr and a matching closing tag, with optional
     * newlines inside the element.
     */
    private static String wrap(String s, String tag, String attr, boolean nl) {
      return "<" + tag + attr + ">" + (nl ? "\n" : "") + s + (nl ? "\n" : "") + "</" + tag + ">";
    }
    
    @Override
    public void playerStart() {
      // The pre block keeps the player's plain-text spacing, and the blockquote frames it until
      // playerEnd closes both elements.
      println("<blockquote style='border:dotted 1px blue'><pre>");
      indent += "   ";
    }
    public void playerEnd() {
      indent = indent.substring(3);
      println("</pre></blockquote>");
    }
    
    @Override
    public void finishTable(Accounts accs, final Players winners, final Players allPlayers) {
      println("\n<hr align='left' width='400px'><blockquote>\n" + wrap("***** Final Results! *****", "h3"));
      List<Pair<PlayerID, Double>> accounts = accs.accounts.sort(new List.Comp<Pair<PlayerID, Double>>() {
        public boolean comp(Pair<PlayerID, Double> a, Pair<PlayerID, Double> b) {
          return !winners.contains(b.a) || winners.contains(a.a) && a.b > b.b;
        }
      });
      String str = accounts.foldl(new List.Fold<Pair<PlayerID,Double>, String>() {
        int place = 0;
        int n = 0;
        public String fold(Pair<PlayerID, Double> p, String soFar) {
          // Counts the rows from 1, so the 1st, 3rd, 5th and later odd rows get the light gray
          // background.
          n++;
          String name = allPlayers.forID(p.a).name;
          
          double money = p.b;
          // Same placing rules as the plain-text table, but the suffix is raised with a sup tag.
          String finishPlace = winners.contains(p.a) ? money >= 0 ? 
              ++place + wrap(superS[Math.min(3, place - 1)], "sup") : "Neg" : "----"; 
          return soFar + "    " + wrap(
              border(finishPlace, "td") + 
              border("Player# " + p.a.print(), "td") +
              border(name, "td") +
              border("$ " + form.format(money), "td"), "tr", n % 2 == 1 ? " style='background:lightgray'" : "", false) + "\n";
        }
      }, "\n");
      
      // All rows are joined as one string before the table border is added, which is why they are
      // gathered with a fold instead of being printed one by one.
      println(border(str, "table") + "\n</blockquote>\n");
    }
  }
}
