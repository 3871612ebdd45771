package admin;

import java.util.concurrent.TimeUnit;

/** Waits on a player's process for the time of its turn. */
public class ProcessWatcher {

 private Process proc;

 public ProcessWatcher(Process proc) {
  this.proc = proc;
 }

 /** Waits until the process ends or the given milliseconds are up. */
 public void waitForTimeLimit(long ms) throws InterruptedException {
  proc.waitFor(ms, TimeUnit.MILLISECONDS);
 }
}
