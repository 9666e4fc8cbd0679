<%@ include file="../header.jspf" %>
<c:set var="f" value="${t10_reportParmActionForm}"/>
<h3>修改参数 <c:out value="${f.sysinparmcd}"/></h3>
<form method="post" action="${ctx}/rpp/parm/modifyT10_reportParmDo.do">
<%@ include file="parm_fields.jspf" %>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
