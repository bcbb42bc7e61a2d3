/*
 * Sends SMS messages by two routes. sendSms posts a form body to an HTTP SMS gateway, using
 * account settings read from sysconfig.properties on each call. sendAliyun calls the Alibaba Cloud
 * Dysmsapi SendSms API with a template code and JSON parameters, using credentials loaded once in
 * the static block and shared by every call. The two @Async methods run on Spring's async executor
 * when invoked through the bean proxy, so callers get no result and failures are only printed.
 */
package com.selbelor.async;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.selbelor.common.SysProperties;
import com.selbelor.util.EncryptUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SmsAsynTask {
    
    static final String product = "Dysmsapi";//短信API产品名称
    static final String domain = "dysmsapi.aliyuncs.com";//短信API产品域名
    static String accessKeyId = "";
    static String accessKeySecret = "";
    static {
        // Runs once at class load, so changed credential properties take effect only after a
        // restart.
        accessKeyId=SysProperties.INSTANCE.getSysProperties().getProperty("aliyun_accessKeyId");
        accessKeySecret=SysProperties.INSTANCE.getSysProperties().getProperty("aliyun_accessKeySecret");
    }
    @Async
    public void sendSms(String content, List<String> mobileList) {
        InputStream inputStream =null;
        try {
            // If the file is absent the stream is null and Properties.load throws, so the catch
            // below ends the send with a printed stack trace.
            inputStream = this.getClass().getClassLoader().getResourceAsStream("sysconfig.properties");
            Properties p = new Properties();
            p.load(inputStream);
            String mode = p.getProperty("mode");
            String uid = p.getProperty("sms_uid");
            String pwd = EncryptUtil.md5(p.getProperty("sms_pwd"));
            // The account and the password hash go in the POST body, not in the URL.
            StringBuffer str = new StringBuffer();
            str.append("ac=send&uid=" + uid);
            str.append("&pwd=" + pwd);
            str.append("&mobile=");
            String devPhone="";
            boolean mobileFlag = false;
            // Numbers that pass are joined with commas.
            for (int i = 0; i < mobileList.size(); i++) {
                // 开发模式下只发送给配置的测试号码
                if("dev".equals(mode)){
                    devPhone=p.getProperty("dev_phone");
                    // contains is a substring test on the whole dev_phone string. With dev_phone
                    // "13000000000,13100000000", 13100000000 passes, and so would any shorter
                    // number that appears inside it.
                    if(!devPhone.contains(mobileList.get(i))){
                        continue;
                    }
                }
                // A comma goes only before the second and later kept numbers. For [A, B, C] with B
                // filtered out, this yields "mobile=A,C".
                if (mobileFlag) {
                    str.append(",");
                }
                mobileFlag = true;
                str.append(mobileList.get(i));
            }
            // When every number was filtered out, or the list is empty, no request is made.
            if(!mobileFlag){
               return;
            }
            // The content is URL-encoded as GBK and the body is written as GBK bytes below, so
            // both steps use the same charset.
            str.append("&content=" + URLEncoder.encode(content, "GBK"));
            URL url = new URL("http://api.cnsms.cn/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(str.toString().getBytes("GBK"));
            }
            // Only the first line of the gateway reply is read, and it is printed to stdout.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String inputline = in.readLine();
                System.out.println(inputline);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Runs on every path, including the early return, so the config stream is always
            // released.
            try {
                if(inputStream!=null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 阿里云短信
     * @param phoneNumber
     * @param templateCode
     * @param dataMap
     * @return
     * @throws ClientException
     */
    public static SendSmsResponse sendAliyun(String phoneNumber,String templateCode,Map<String,String> dataMap) throws ClientException {
        //可自助调整超时时间
        System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
        // These are JVM-wide properties (10000 ms each), so they also affect other
        // HttpURLConnection users in the process.
        System.setProperty("sun.net.client.defaultReadTimeout", "10000");

        //初始化acsClient
        IClientProfile profile = DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret);
        // The endpoint is registered again on every call, before the client is built.
        DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", product, domain);
        IAcsClient acsClient = new DefaultAcsClient(profile);

        //组装请求对象
        SendSmsRequest request = new SendSmsRequest();
        //必填:待发送手机号
        request.setPhoneNumbers(phoneNumber);
        //必填:短信签名
        request.setSignName("示例科技");
        //必填:短信模板
        request.setTemplateCode(templateCode);
        // The map becomes a JSON object string, for example {"code":"1234"}, matching the
        // template's variables.
        request.setTemplateParam(JSONObject.toJSONString(dataMap));

        //此处可能会抛出异常，注意catch
        SendSmsResponse sendSmsResponse = acsClient.getAcsResponse(request);

        // The response is returned without checking its code, so the caller must inspect it for
        // success.
        return sendSmsResponse;
    }
    @Async
    public void sendAliyunSms(String phoneNumber,String templateCode,Map<String,String> dataMap){
    	try {
			// The response is discarded, and any exception, including ClientException, is only
			// printed.
			sendAliyun(phoneNumber,templateCode,dataMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Builds a one-number list but sends nothing.
     */
    public static void main(String[] args) throws InterruptedException {
        List<String> mobileList = new ArrayList<String>();
        mobileList.add("13000000000");
    }
}
