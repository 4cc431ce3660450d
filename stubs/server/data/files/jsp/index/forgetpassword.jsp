<!DOCTYPE html>
<html>
<head><meta charset="utf-8"/><meta name="viewport" content="width=device-width, initial-scale=1.0"/><title>找回密码</title>
<style>body{font-family:sans-serif;margin:12px;color:#333}input{width:100%;box-sizing:border-box;margin:6px 0;padding:6px}button{width:100%;padding:8px;background:#2d7bd6;color:#fff;border:0}</style></head>
<body>
<h3>找回密码</h3>
<p>请输入注册时使用的邮箱，我们会把重置密码的方法发送到该邮箱。</p>
<form method="post" action="forgetpassword.jsp">
<input name="user_name" placeholder="注册邮箱"/>
<button type="submit">发送</button>
</form>
</body>
</html>
