<%@ include file="../header.jspf" %>
<h3>新建报表</h3>
<c:set var="f" value="${t10_reportActionForm}"/>
<form method="post" enctype="multipart/form-data" action="${ctx}/rpp/report/addT10_reportBaseInfoDo.do">
<table>
<tr><td>编号</td><td><input name="reportkey" required/></td></tr>
<%@ include file="report_fields.jspf" %>
</table>
<p>不上传文件时使用默认模板。</p>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
