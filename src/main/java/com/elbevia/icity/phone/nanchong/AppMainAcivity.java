package com.elbevia.icity.phone.nanchong;

import com.elbevia.icity.phone.core.activity.AppLaunchActivity;

/**
 * @info 应用程序启动类
 */
public class AppMainAcivity extends AppLaunchActivity {
	
}
