<!DOCTYPE html>
<html>
<head><meta charset="utf-8"/><meta name="viewport" content="width=device-width, initial-scale=1.0"/><title>意见反馈</title>
<style>body{font-family:sans-serif;margin:12px;color:#333}textarea,input{width:100%;box-sizing:border-box;margin:6px 0;padding:6px}button{width:100%;padding:8px;background:#2d7bd6;color:#fff;border:0}</style></head>
<body>
<h3>意见反馈</h3>
<form method="post" action="feedback.jsp">
<textarea name="content" rows="6" placeholder="请写下您的意见或建议"></textarea>
<input name="contact" placeholder="联系方式（手机或邮箱，选填）"/>
<button type="submit">提交</button>
</form>
</body>
</html>
