/*
 * 单点登录服务器的替身（仅供本地运行与测试，不是真实的登录服务）。
 * 在 /services/querySsoUser 上应答 Axis 客户端发来的 checkUserLogin 调用：
 * 按同目录的 sso-tokens.properties（token=身份证号）查出 token 对应的身份证号，
 * 返回 TokenCheckService 解析的结果 XML；未知的 token 返回错误。
 * 启动：java stubs/SsoServer.java [端口，默认 9090，0 为任意空闲端口] [token 文件]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class SsoServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        String tokenFile = args.length > 1 ? args[1] : "stubs/sso-tokens.properties";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/services/querySsoUser", exchange -> answer(exchange, tokenFile));
        server.start();
        System.out.println("SSO stand-in listening on port " + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange, String tokenFile) throws java.io.IOException {
        String result;
        try (InputStream body = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList in0 = factory.newDocumentBuilder().parse(body).getElementsByTagNameNS("*", "in0");
            String token = in0.getLength() == 0 ? "" : in0.item(0).getTextContent().trim();
            Properties tokens = new Properties();
            try (Reader reader = new InputStreamReader(new FileInputStream(tokenFile), StandardCharsets.UTF_8)) {
                tokens.load(reader);
            }
            String sfzh = tokens.getProperty(token);
            result = sfzh == null
                    ? "<result><resultHead><operateSign>FAIL</operateSign></resultHead>"
                    + "<resultBody><error>token无效或已过期</error></resultBody></result>"
                    : "<result><resultHead><operateSign>SUCCESS</operateSign></resultHead>"
                    + "<resultBody><entry><sfzh>" + escape(sfzh) + "</sfzh></entry></resultBody></result>";
        } catch (Exception e) {
            result = "<result><resultHead><operateSign>FAIL</operateSign></resultHead>"
                    + "<resultBody><error>" + escape(String.valueOf(e.getMessage())) + "</error></resultBody></result>";
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<checkUserLoginResponse><checkUserLoginReturn>" + escape(result)
                + "</checkUserLoginReturn></checkUserLoginResponse></soapenv:Body></soapenv:Envelope>";
        byte[] bytes = envelope.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
