/*
 * Echoes a child process's output stream to standard out on its own thread, indenting each line
 * six spaces, until done() is called.
 */
package admin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamWatcher extends Thread {

  private BufferedReader reader;
  /**
   * Volatile, so the loop thread sees the flag set by done() from another thread.
   */
  private volatile Boolean done = false;
  
  public StreamWatcher(InputStream stream) {
    reader = new BufferedReader(new InputStreamReader(stream));
    start();
  }
  
  public void done() {
    done = true;
  }
  
  @Override
  public void run() {
    // Yields while nothing is ready, then prints every ready line; an IOException ends the thread.
    while (!done) {
      try {
        while (!reader.ready() && !done) Thread.yield();
        while (reader.ready()) System.out.println("      " + reader.readLine());
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
    }
  }

}
