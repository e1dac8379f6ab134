/*
 * A chat screen that uses the base web page screen unchanged, including its default layout.
 */
package app.vego.chat.mychat.activities;

public class MainChatWebviewActivity extends BaseWebviewActivity {
}
