package com.zeus.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.tools.LogUtils;

/**
 * 用户存储管理类
 * <p>
 * 负责用户信息的持久化存储和读取，包括：
 * 1. 登录数据（LoginData）的保存和加载
 * 2. 用户数据（UserData）的保存和加载
 * 3. Token 的存储和获取
 * 4. 用户信息的缓存管理
 * 
 */
public class UserStorage {
	private static final String TAG = "com.zeus.sdk.user.UserStorage";

	private static UserData cachedUser = null;

	private static String cachedName;

	/**
	 * Zero means not loaded, or no id was found.
	 */
	private static Long cachedUserId = 0L;

	private static Long cachedRoleId = 0L;

	private static boolean hasPaid = false;

	/**
	 * 加载本地保存的用户信息
	 * <p>
	 * 从 SharedPreferences 中读取并解析 JSON 格式的用户数据。
	 *
	 * @param context 上下文，用于访问 SharedPreferences
	 * @return 解析后的 UserData 对象，如果不存在则返回 null
	 */
	public static UserData loadUser(Context context) {
		UserData user = null;
		if (context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);

			String user_json = pres.getString("user_default", "");
			LogUtils.d(TAG, "saved user:" + user_json);
			if (!TextUtils.isEmpty(user_json)) {
				LogUtils.d(TAG, "saved user:" + user_json);
				if (user_json != null) {
					// Assumes the stored text is a JSON object; malformed text throws out of this
					// method.
					user = UserData.fromJson(JSON.parseObject(user_json));
				}
			}
		}
		return user;
	}

	/**
	 * 保存登录数据到本地
	 * <p>
	 * 将 LoginData 对象序列化为 JSON 字符串并保存到 SharedPreferences，空字符串不保存。
	 *
	 * @param context   上下文，用于访问 SharedPreferences
	 * @param loginData 要保存的登录数据对象
	 */
	public static void saveLoginData(Context context, LoginData loginData) {

		if (context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pres.edit();
			// Throws NullPointerException when loginData is null; the context check above does not
			// cover it.
			String text = loginData.toJson();
			String saved = null;

			try {
				if (!TextUtils.isEmpty(text)) {
					saved = text;
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "Encrypter error!");
			}

			if (saved != null) {
				editor.putString("login_data_default", saved);
			}
			editor.apply();
		}
	}

	/**
	 * 保存用户数据到本地
	 * <p>
	 * 将 UserData 对象保存到 SharedPreferences，同时更新内存缓存。
	 *
	 * @param context  上下文，用于访问 SharedPreferences
	 * @param userData 要保存的用户数据对象
	 */
	public static void saveUser(Context context, UserData userData) {
		if (context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pres.edit();
			String token = userData.token;
			if (!TextUtils.isEmpty(token)) {
				editor.putString("token", token);
			}
			String saved = null;
			String text = userData.toJson();
			// The cache is rebuilt from the serialized form, so it does not share the caller's
			// object.
			cachedUser = UserData.fromJson(JSON.parseObject(text));
			cachedName = null;
			cachedUserId = 0L;
			cachedRoleId = 0L;
			try {
				if (!TextUtils.isEmpty(text)) {
					saved = text;
				}
			} catch (Exception e) {
				LogUtils.e(TAG, "Encrypter error!");
			}

			if (saved != null) {
				editor.putString("user_default", saved);
			}
			// apply() writes asynchronously, but the in-memory cache is already updated, so reads
			// in this process see the new user at once.
			editor.apply();
		}
	}

	/**
	 * 加载本地保存的登录数据
	 * <p>
	 * 从 SharedPreferences 中读取并解析 JSON 格式的登录数据。
	 *
	 * @param context 上下文，用于访问 SharedPreferences
	 * @return 解析后的 LoginData 对象，如果不存在则返回 null
	 */
	public static LoginData loadLoginData(Context context) {
		LoginData ld = null;
		if (context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);

			String json = pres.getString("login_data_default", "");
			if (!TextUtils.isEmpty(json)) {
				LogUtils.d(TAG, "saved user:" + json);
				if (json != null) {
					ld = LoginData.fromJson(JSON.parseObject(json));
				}
			}
		}
		return ld;
	}

	/**
	 * 获取保存的 Token
	 * <p>
	 * 从 SharedPreferences 中读取 Token。
	 *
	 * @param context 上下文，用于访问 SharedPreferences
	 * @return Token 字符串，如果不存在则返回空字符串
	 */
	public static String getToken(Context context) {
		String token = "";
		if (context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			token = pres.getString("token", "");
		}
		return token;
	}

	/**
	 * 获取用户 ID
	 * <p>
	 * 优先从内存缓存获取，如果不存在则从本地存储加载用户数据。
	 *
	 * @param activity 上下文，用于访问 SharedPreferences
	 * @return 用户 ID，如果不存在则返回 0
	 */
	public static Long getUserId(Context activity) {
		if (cachedUserId > 0) {
			return cachedUserId;
		}
		cachedUser = loadUser(activity);
		if (cachedUser != null) {
			cachedUserId = cachedUser.userId;
		}
		return cachedUserId;
	}

	/**
	 * 获取用户名
	 * <p>
	 * 优先返回渠道用户名，如果不存在则返回默认用户名。
	 *
	 * @param activity 上下文，用于访问 SharedPreferences
	 * @return 用户名，如果不存在则返回 null
	 */
	public static String getUserName(Context activity) {
		if (TextUtils.isEmpty(cachedName)) {
			if (cachedUser == null) {
				cachedUser = loadUser(activity);
			}
			if (cachedUser != null) {
				// The channel user name wins when it is non-empty. saveUser clears the cached name.
				cachedName = TextUtils.isEmpty(cachedUser.channelUserName) ? cachedUser.userName : cachedUser.channelUserName;
			}
		}
		return cachedName;
	}

	/**
	 * 获取角色 ID
	 * <p>
	 * 从用户数据中提取当前角色的 ID。
	 *
	 * @param activity 上下文，用于访问 SharedPreferences
	 * @return 角色 ID，如果不存在则返回 0
	 */
	public static Long getRoleId(Context activity) {
		// A role id of 0 or below is treated as unloaded, so the store is read again on every
		// call.
		if (cachedRoleId > 0) {
			return cachedRoleId;
		}
		if (cachedUser == null) {
			cachedUser = loadUser(activity);
		}
		if (cachedUser != null && cachedUser.role != null) {
			cachedRoleId = cachedUser.role.id;
		}
		return cachedRoleId;
	}

	/**
	 * 检查用户是否已支付
	 * <p>
	 * 从 SharedPreferences 中读取支付状态标记。
	 *
	 * @param context 上下文，用于访问 SharedPreferences
	 * @return true 表示已支付，false 表示未支付
	 */
	public static boolean hasPaid(Context context) {
		// Only a false value is reread; once true, the flag is never reset in this process.
		if (!hasPaid && context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			hasPaid = pres.getBoolean("has_paid", false);
		}
		return hasPaid;
	}

	/**
	 * 标记用户已支付
	 * <p>
	 * 将支付状态保存到 SharedPreferences，并更新内存缓存。
	 *
	 * @param context 上下文，用于访问 SharedPreferences
	 */
	public static void markPaid(Context context) {
		if (!hasPaid && context != null) {
			SharedPreferences pres = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pres.edit();
			editor.putBoolean("has_paid", true);
			editor.apply();
			hasPaid = true;
		}
	}

}
