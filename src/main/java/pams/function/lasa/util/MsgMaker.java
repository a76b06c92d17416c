/*
 * Builds a GBK-declared XML reply holding a code, normally FAILED or SUCCESS, and a message.
 */
package pams.function.lasa.util;

public class MsgMaker {

    public static final String FAILED = "1";
    public static final String SUCCESS = "0";

    /**
     * 构建返回结果
     */
    public static String makeResult(String code, String result) {
        final String s = "<?xml version=\"1.0\" encoding=\"GBK\"?>" +
                "<result>" +
                    "<code>%s</code>" +
                    "<message>%s</message>" +
                 "</result>";
        // & is replaced first so the entities added for < and > are not escaped again; the code
        // goes in unescaped, and a null message renders as the text null.
        return String.format(s,code,result == null ? null : result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }



}
