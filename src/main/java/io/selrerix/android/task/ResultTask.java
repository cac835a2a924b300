/*
 * Runs a key lookup as a Runnable and keeps its answer for other threads to read later.
 */
package io.selrerix.android.task;

final class ResultTask implements Runnable {
  private String key;
  private String result;

  public ResultTask(String key) {
    this.key = key;
  }

  private synchronized void setResult(String result) {
    this.result = result;
  }

  /**
   * Returns null until run has stored a result.
   */
  public synchronized final String getResult() {
    return this.result;
  }

  @Override
  public final void run() {
    // On failure the result stays null
    try {
      setResult(Resolver.resolve(key));
    } catch (Exception e) {
    }
  }
}
