/* Stand-in for react-native-share (npm only): the application tells the share module its FileProvider authority. */
package cl.json;

public interface ShareApplication {
  String getFileProviderAuthority();
}
