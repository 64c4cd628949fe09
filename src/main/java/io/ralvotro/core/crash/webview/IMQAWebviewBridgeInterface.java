/*
 * Abstract generic callback: subclasses supply action to handle one value of type DataType.
 */
package io.ralvotro.core.crash.webview;

public abstract class IMQAWebviewBridgeInterface<DataType> {
    public abstract void action(DataType data); // 실행시킬 인터페이스
}
