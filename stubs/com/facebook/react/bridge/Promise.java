/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(Throwable throwable);

  /** Rejects with the message alone, as the host's deprecated overload does. */
  void reject(String message);
}
