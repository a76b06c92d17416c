<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="spring" uri="http://www.springframework.org/tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>单点登录</title>
</head>
<body>
<p>正在登录，请稍候……</p>
<form id="ssoForm">
    <input type="hidden" name="serverip" value="<spring:escapeBody htmlEscape="true">${serverIp}</spring:escapeBody>">
    <input type="hidden" name="token" value="<spring:escapeBody htmlEscape="true">${token}</spring:escapeBody>">
</form>
<script>
    // 用第三方的 serverip 和 token 登录，再转到返回的地址
    var ctx = '${pageContext.request.contextPath}';
    var xhr = new XMLHttpRequest();
    xhr.open('POST', ctx + '/LasaLoginController/lsCheckLogin.do');
    xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    xhr.onload = function () {
        var result = JSON.parse(xhr.responseText);
        if (result.rtnCode === '1') {
            alert(result.rtnMsg);
        }
        window.location.href = ctx + result.url;
    };
    xhr.send(new URLSearchParams(new FormData(document.getElementById('ssoForm'))).toString());
</script>
</body>
</html>
