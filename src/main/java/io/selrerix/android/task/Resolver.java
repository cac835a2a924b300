package io.selrerix.android.task;

// The string resolver is not part of this build: resolve always throws, so ResultTask leaves its result null.
final class Resolver {
  static String resolve(String key) throws Exception {
    // Thrown for every key, including null or empty.
    throw new UnsupportedOperationException("string resolver not available");
  }
}
