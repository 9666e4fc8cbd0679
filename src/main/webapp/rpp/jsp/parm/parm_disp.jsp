<%@ include file="../header.jspf" %>
<c:set var="r" value="${t10_reportParm}"/>
<c:url var="q" value=""><c:param name="reportkey" value="${r.reportkey}"/></c:url>
<h3>参数详情</h3>
<table class="grid">
<tr><td>报表</td><td><c:out value="${r.reportkey}"/></td></tr>
<tr><td>编码</td><td><c:out value="${r.sysinparmcd}"/></td></tr>
<tr><td>显示名</td><td><c:out value="${r.dispname}"/></td></tr>
<tr><td>类型</td><td><c:out value="${r.parmtype}"/></td></tr>
<tr><td>参数种类</td><td><c:out value="${r.sysinparmkey}"/></td></tr>
<tr><td>代码表</td><td><c:out value="${r.targetcde}"/></td></tr>
<tr><td>默认值</td><td><c:out value="${r.defaultval}"/></td></tr>
<tr><td>必填</td><td><c:out value="${r.isness}"/></td></tr>
<tr><td>输入数据类型</td><td><c:out value="${r.indatatype}"/></td></tr>
<tr><td>显示顺序</td><td><c:out value="${r.dispseq}"/></td></tr>
<tr><td>显示长度</td><td><c:out value="${r.displen}"/></td></tr>
<tr><td>说明</td><td><c:out value="${r.des}"/></td></tr>
</table>
<p><a href="${ctx}/rpp/parm/getT10_reportParmList.do${q}">返回参数列表</a></p>
<%@ include file="../footer.jspf" %>
