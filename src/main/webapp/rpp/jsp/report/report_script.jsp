<%@ include file="../header.jspf" %>
<c:set var="f" value="${t10_reportActionForm}"/>
<h3>报表 <c:out value="${f.reportkey}"/> 的脚本</h3>
<form method="post" action="${ctx}/rpp/report/modifyT10_report_scriptcdDo.do">
<input type="hidden" name="reportkey" value="<c:out value='${f.reportkey}'/>"/>
<textarea name="scriptcd" rows="12" cols="80"><c:out value="${f.scriptcd}"/></textarea><br/>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
