package com.elbevia.icity.phone.nanchong;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;

/**
 * @info 应用程序启动类
 */
public class AppMainAcivity extends AppPhoneActivity {
	
}
