<!DOCTYPE html>
<html>
<head><meta charset="utf-8"/><meta name="viewport" content="width=device-width, initial-scale=1.0"/><title>修改密码</title>
<style>body{font-family:sans-serif;margin:12px;color:#333}input{width:100%;box-sizing:border-box;margin:6px 0;padding:6px}button{width:100%;padding:8px;background:#2d7bd6;color:#fff;border:0}</style></head>
<body>
<h3>修改密码</h3>
<form method="post" action="">
<input type="password" name="old_password" placeholder="原密码"/>
<input type="password" name="new_password" placeholder="新密码（6-22位）"/>
<button type="submit">确定</button>
</form>
</body>
</html>
