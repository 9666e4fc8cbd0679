<%@ include file="../header.jspf" %>
<h3>修改报表 <c:out value="${t10_reportActionForm.reportkey}"/></h3>
<c:set var="f" value="${t10_reportActionForm}"/>
<form method="post" enctype="multipart/form-data" action="${ctx}/rpp/report/modifyT10_reportBaseInfoDo.do">
<input type="hidden" name="reportkey" value="<c:out value='${f.reportkey}'/>"/>
<table>
<%@ include file="report_fields.jspf" %>
</table>
<p>不上传文件时保留原模板。</p>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
