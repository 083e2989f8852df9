/*
 * Tests several WMS utilities on the beans set up by WmsTestSupport: scan codes generated and
 * parsed by ScanCodeParser, barcodes built and read from a JSON rule by BarcodeRuleParser,
 * one-time captchas stored in Redis, and the form cache in FeignCache. The inherited
 * portalFeignService mock supplies a property that changes how scan codes are parsed. Captcha
 * values are read back straight from Redis through redisTemplate so the test can answer them.
 */
package com.branovik.base.wms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.when;

import com.branovik.base.feign.FeignCache;
import com.branovik.base.model.BarcodeConfig;
import com.branovik.base.model.BarcodeInfo;
import com.branovik.base.model.BarcodeRuleDef;
import com.branovik.base.parser.ScanCodeParser;
import com.branovik.base.parser.impl.BarcodeRuleParser;
import com.branovik.base.service.SysCaptchaService;
import com.branovik.base.core.utils.JsonUtil;

import jakarta.annotation.Resource;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Scan codes and barcodes, captchas, and the form cache.
 */
class WmsCodesTest extends WmsTestSupport {

	@Autowired
	ScanCodeParser scanCodeParser;
	@Autowired
	BarcodeRuleParser barcodeRuleParser;
	@Autowired
	SysCaptchaService captchaService;
	@Autowired
	FeignCache feignCache;
	@Resource(name = "redisTemplate")
	RedisTemplate<Object, Object> redisTemplate;

	@Test
	void scanCodesAreGeneratedAndParsed() {
		BarcodeInfo info = new BarcodeInfo();
		info.setOwnerCode("VGQSL");
		info.setGoodsCode("G_1");
		info.setUniqueCode("U9");
		info.setSnp(10L);
		// The generated code does not contain the owner code as written. It starts with "*L", then
		// joins the goods code, the batch twice and the unique code with underscores, then "#" and
		// the SNP. Parsing it back still returns "VGQSL".
		String code = scanCodeParser.generate(info);
		// The batch is today's date in yyyyMMdd form, so the expected text is rebuilt at run time.
		String batch = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		assertThat(code).isEqualTo("*L_G_1_" + batch + "_" + batch + "_U9#10");
		BarcodeInfo parsed = scanCodeParser.parse(code);
		assertThat(parsed).extracting(BarcodeInfo::getOwnerCode, BarcodeInfo::getGoodsCode, BarcodeInfo::getOwnerBatchNo,
				BarcodeInfo::getUniqueCode, BarcodeInfo::getSnp).containsExactly("VGQSL", "G_1", batch, "U9", 10L);

		// By default the fourth underscore segment is the owner batch. Once the mocked property
		// lists "OW" among its comma-separated owner codes, the third segment is used instead.
		assertThat(scanCodeParser.parse("OW_G_B1_B2_U#5").getOwnerBatchNo()).isEqualTo("B2");
		when(portalFeignService.getPropertyByAlias("batchInThird")).thenReturn("OW,XY");
		assertThat(scanCodeParser.parse("OW_G_B1_B2_U#5").getOwnerBatchNo()).isEqualTo("B1");

		// A code without "#" follows another layout. Here the second field is the goods code, the
		// fourth the SNP and the fifth the box number.
		BarcodeInfo tl = scanCodeParser.parse("0010000475_11745972_B060501_100_B20366060_A100");
		assertThat(tl).extracting(BarcodeInfo::getGoodsCode, BarcodeInfo::getSnp, BarcodeInfo::getBoxNo)
				.containsExactly("11745972", 100L, "B20366060");
		// A space separates the goods code from the SNP in this form.
		BarcodeInfo shortCode = scanCodeParser.parse("GOODS-7 24");
		assertThat(shortCode).extracting(BarcodeInfo::getGoodsCode, BarcodeInfo::getSnp).containsExactly("GOODS-7", 24L);
		// The trailing "0001" is expected to be split off, leaving "GOODS-7" as the goods code.
		assertThat(scanCodeParser.parse("GOODS-70001").getGoodsCode()).isEqualTo("GOODS-7");
		// A non-numeric SNP after "#" makes parsing fail, and the message carries the whole input
		// code.
		assertThatThrownBy(() -> scanCodeParser.parse("A_B_C#x")).hasMessage("条码解析出错：A_B_C#x");
	}

	@Test
	void barcodesFollowTheirRule() {
		BarcodeConfig config = BarcodeRuleParser.buildBarcodeConfig();
		// The parser takes the rule as JSON text, so the built config is serialized first.
		String json = JsonUtil.toJsonString(config);
		BarcodeInfo data = new BarcodeInfo();
		data.setOwnerCode("OWNER_001");
		data.setGoodsCode("GOODS");
		data.setOwnerBatchNo("BATCH_01");
		assertThat(barcodeRuleParser.generate(json, data)).isEqualTo("OWNER_001_GOODS|BATCH_01");
		// The owner code keeps everything up to the last "_" before "|", and the batch keeps all
		// text after "|", underscores included. "OWNER_001_MORE_GOODS|BATCH_01_2024" therefore
		// splits into "OWNER_001_MORE", "GOODS" and "BATCH_01_2024".
		BarcodeInfo parsed = barcodeRuleParser.parse(json, "OWNER_001_MORE_GOODS|BATCH_01_2024");
		assertThat(parsed).extracting(BarcodeInfo::getOwnerCode, BarcodeInfo::getGoodsCode, BarcodeInfo::getOwnerBatchNo)
				.containsExactly("OWNER_001_MORE", "GOODS", "BATCH_01_2024");

		BarcodeRuleDef broken = new BarcodeRuleDef();
		broken.setContent("{not json");
		BarcodeRuleDef rule = new BarcodeRuleDef();
		rule.setContent(json);
		// A rule whose content is not valid JSON is skipped and the next rule is tried. With no
		// rules at all the result is null.
		assertThat(barcodeRuleParser.parse(List.of(broken, rule), "O_G|B").getGoodsCode()).isEqualTo("G");
		assertThat(barcodeRuleParser.parse(List.of(), "O_G|B")).isNull();
	}

	@Test
	void captchaIsValidatedOnceIgnoringCase() {
		// The captcha text is stored in Redis under a fixed prefix followed by the uuid passed in.
		String key = "eip:sys:captcha:w002_c1";
		assertThat(captchaService.getCaptcha("w002_c1").getWidth()).isPositive();
		String code = (String) redisTemplate.opsForValue().get(key);
		// The upper-cased answer is accepted, so case is ignored. The exact same answer then fails
		// because a successful check consumes the captcha.
		assertThat(captchaService.validate("w002_c1", code.toUpperCase())).isTrue();
		assertThat(captchaService.validate("w002_c1", code)).isFalse();
		captchaService.getCaptcha("w002_c1");
		code = (String) redisTemplate.opsForValue().get(key);
		// A wrong answer also consumes the captcha. The correct one fails afterwards, and the key
		// is gone.
		assertThat(captchaService.validate("w002_c1", code + "x")).isFalse();
		assertThat(captchaService.validate("w002_c1", code)).isFalse();
		assertThat(redisTemplate.hasKey(key)).isFalse();
		// An empty uuid is refused before anything is stored.
		assertThatThrownBy(() -> captchaService.getCaptcha("")).hasMessage("uuid为空");
	}

	@Test
	void formsAreCachedInRedis() {
		feignCache.putFormInCache("w002_f1", "{\"a\":1}");
		assertThat(feignCache.getCacheFormByKey("w002_f1")).isEqualTo("{\"a\":1}");
		// Putting an empty string leaves the earlier form in place instead of overwriting it.
		feignCache.putFormInCache("w002_f1", "");
		assertThat(feignCache.getCacheFormByKey("w002_f1")).isEqualTo("{\"a\":1}");
		feignCache.removeFormInCache("w002_f1");
		assertThat(feignCache.getCacheFormByKey("w002_f1")).isNull();
	}
}
