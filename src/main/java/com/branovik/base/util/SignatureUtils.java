/*
 * Computes a hex HMAC of a text with a key held by a remote signing server, reached through the
 * NetSign agent library. SetINSMAddConnectConfig first registers a pooled connection configuration
 * under the app name. It then calls genMacByInnerKey, which gets the agent for that name and looks
 * up the inner key by its label. Every failure comes back to the caller as an empty string.
 */
package com.branovik.base.util;

import cn.com.infosec.netsign.agent.exception.NetSignAgentException;
import cn.com.infosec.netsign.agent.exception.ServerProcessException;
import cn.com.infosec.netsign.base.util.Utils;
import cn.com.infosec.netsign.newagent.ConnectConfig;
import cn.com.infosec.netsign.newagent.NetSignAgentBasic;
import cn.com.infosec.netsign.newagent.cypher.key.NSKeyFactory;
import cn.com.infosec.netsign.newagent.cypher.key.NSSecretKey;

import java.security.cert.CertificateEncodingException;

import org.springframework.stereotype.Component;

@Component
public class SignatureUtils {

    /**
     * 真正生成签名摘要的方法，使用内部密钥
     *
     * @param appName  应用名
     * @param keyLable 密钥标签
     * @param text     待签名内容
     * @return 签名摘要
     * @throws Exception
     */
    private static String genMacByInnerKey(String appName, String keyLable, String text) throws Exception {
        // Stays empty unless the agent reports a positive return code, so a return code of zero
        // also yields "".
        String rs = "";
        NetSignAgentBasic agentBasic = NetSignAgentBasic.INSMGetAgent(appName);/**1.获取代理**/

        NSSecretKey innerKey = NSKeyFactory.getInnerSecretKey("default", keyLable);/**2.根据keyLable获取NSSecretKey**/

        // getBytes() uses the platform's default charset, so a non-ASCII text such as Chinese can
        // give different MACs on JVMs with different default encodings.
        byte[] hmac = agentBasic.INSMHmac(text.getBytes(), innerKey);/**3.用NSSecretKey计算HMAC******/

        int ret = agentBasic.INSMGetReturnCode();
        if (ret > 0) {
            rs = Utils.toHexString(hmac);
        }
        // A negative code is only printed. The caller still gets "" and cannot tell the failure
        // apart from a zero code.
        if (ret < 0) {
            System.out.println(ret);
            System.out.println(agentBasic.INSMGetErrMsg());
        }
        return rs;
    }


    /**
     * Builds and registers the configuration on every call, so each signature also re-registers
     * the server for appName before it computes the MAC.
     */
    public static String SetINSMAddConnectConfig(String appName, String keyLable, String verifypwd, String serverip, int serverport, String text){
        String rs = "";

        /**添加appName的配置项**/
        ConnectConfig connectConfig = new ConnectConfig(appName, appName);

        connectConfig.addServer(serverip, serverport, verifypwd);

        /**设置最大连接数**/
        connectConfig.setUsingPool(true);
        // Up to 20 pooled connections are allowed for this app name.
        connectConfig.setMaxPoolSize(20);

        NetSignAgentBasic.INSMAddConnectConfig(connectConfig);
        // Every exception is caught and printed here, so the method never throws and returns "" on
        // any error.
        try {
            rs = genMacByInnerKey(appName, keyLable,text);
        }catch (NetSignAgentException e) {
            e.printStackTrace();
            System.out.println(e.getErrorCode());
            System.out.println("errorMsg:" + e.getMessage());
        } catch (ServerProcessException e) {
            e.printStackTrace();
            System.out.println(e.getErrorCode());
            System.out.println("errorMsg:" + e.getMessage());
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }


    /**
     * Signs one fixed Chinese text with the settings held in the local class and prints the
     * returned hex string.
     */
    public static void main(String[] args) throws Exception {
        class Pojo{
            String appName = "YOUR_APP_NAME";
            String keyLable = "YOUR_KEY_LABEL";
            String verifypwd = "YOUR_VERIFY_PASSWORD";
            String serverip = "203.0.113.10";
            int serverport = 60278;
            String text = "测试加密内容";
        }

        Pojo p = new Pojo();
        String rs = SetINSMAddConnectConfig(p.appName, p.keyLable, p.verifypwd, p.serverip, p.serverport, p.text);
        System.out.printf("rs=:::"+rs);
    }
}
