/*
 * Builds encrypted envelopes. A fresh symmetric session key is wrapped with an asymmetric key and
 * stored, with a key digest, in a plaintext header. Written data then passes through an optional
 * buffer, optional GZIP and the session cipher into a counting stream over the sink. Each
 * constructor calls initStreams; callers then write through getDataOutput or writeText, never
 * both, and close flushes, closes the chain and appends the trailer. The failed flag marks both a
 * setup failure and a closed envelope, turning later writes into no-ops. Static helpers wrap
 * byte-array encryption and decryption, cipher creation and CipherDecryptor checks.
 */
package app.device;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

import app.config.StringDecoder;

/** Cifra arquivos ou streams: a chave de sessão vai cifrada no cabeçalho e os dados passam por GZIP opcional e pela cifra simétrica. */
public final class SecureEnvelope {
	/**
	 * The mode is fixed by the constructor used; initStreams distinguishes only MODE_BUFFER, which
	 * gets no BufferedOutputStream.
	 */
	public static final int MODE_FILE   = 1;
	public static final int MODE_STREAM = 2;
	public static final int MODE_BUFFER = 3;

	public static final String     transformation = StringDecoder.decode("");
	public static final String defaultTransformation = StringDecoder.decode("");

	public final int mode;
	public final byte[] privateKey;
	public final byte[] publicKey;
	public final boolean compress;

	public Cipher keyWrapCipher;
	public Cipher encryptCipher;
	/**
	 * Digest stored in the header; readDecrypted compares the digest read back from a header with
	 * the caller's digestKey.
	 */
	public byte[] header;

	/**
	 * Set on setup failure and again by close, so it also means closed; getDataOutput, writeText,
	 * flushStreams and close test it first.
	 */
	public boolean failed = false;

	public OutputStream sink = null;
	public final File file;
	/**
	 * Sits between the cipher stream and the sink, so its count covers the header plus the
	 * encrypted payload; close hands that count to the trailer.
	 */
	public CountingOutputStream counter = null;

	public CipherOutputStream cipherStream = null; // wrapper de cifra
	public GZIPOutputStream gzipStream = null; // wrapper GZIP
	public OutputStream bufferedStream = null; // buffer opcional antes do <outStream>
	public OutputStream rawStream = null; // fluxo próximo ao arquivo (recebe header/trailer)
	public OutputStream outStream = null; // saída efetiva usada pelas operações de write
	public DataOutputStream dataStream = null; // API de alto nível para escrita (DataOutput)

	public boolean binaryWritten = false; //o usuário escreveu binário via getDataOutput()
	public boolean textWritten = false; //o usuário escreveu texto via writeText()

	/**
	 * A listener is only installed through setProgressListener with a positive delta; flushStreams
	 * decides when it fires.
	 */
	public long callbackThreshold = -1; // limiar a partir do qual o listener é notificado
	public ProgressListener progressListener = null; //o listener para registrar o progresso

	public static boolean isValid(String publicKeyB64Url) {
		return KeyValidator.isValid(publicKeyB64Url);
	}

	/**
	 * Checks a single key by passing it as both arguments.
	 */
	public static int checkKey(String key) {
		return checkKeys(key, key);
	}

	public static int checkKeys(String first, String second) {
		return KeyValidator.checkKeys(first, second);
	}

	public static SecureEnvelope openWithPublicKey(String filePath, String publicKeyB64Url, boolean compress) {
		return SecureEnvelope.openWithKeyBytes(filePath, Base64Decoder.decode(publicKeyB64Url, 0), compress);
	}

	public static SecureEnvelope openWithKeyBytes(String filePath, byte[] publicKeyBytes, boolean compress) {
		return new SecureEnvelope(filePath, publicKeyBytes, null, compress);
	}

	public static SecureEnvelope openPublicFile(String filePH, String pubKey) {
		return SecureEnvelope.openWithPublicKey(filePH, pubKey, true);
	}

	public static SecureEnvelope createWithKeys(String filePH, String privateKey, String publicKey) {
		// The public key stays required here: it feeds the header digest even when the private key
		// wraps the session key.
		byte[] privateKeyBytes = Base64Decoder.decode(privateKey, 0);
		byte[] publicKeyBytes = Base64Decoder.decode(publicKey, 0);
		return new SecureEnvelope(filePH, publicKeyBytes, privateKeyBytes, true);
	}

	/** Saída em stream (MODE_STREAM): a chave de sessão é cifrada com keyWrap. */
	private SecureEnvelope(OutputStream stream, Key keyWrap, Key digestKey, boolean compress) {
		this.mode = MODE_STREAM;
		// Both keys are required: keyWrap wraps the session key and the encoding of digestKey is
		// hashed into the header digest.
		if (keyWrap == null) throw new RuntimeException(StringDecoder.decode(""));
		if (digestKey == null) throw new RuntimeException(StringDecoder.decode(""));

		//não trabalha com chaves armazenadas fora
		this.privateKey = null; this.publicKey = null;

		this.compress = compress;
		this.file = null;

		Cipher keyWrapTmpCipher;

		try {
			keyWrapTmpCipher = Cipher.getInstance(StringDecoder.decode(""));
			keyWrapTmpCipher.init(Cipher.ENCRYPT_MODE, keyWrap);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		Cipher encryptTmpCipher;

		try {
			encryptTmpCipher = Cipher.getInstance(StringDecoder.decode(""));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Setup errors are printed and set failed instead of propagating, so callers learn of them
		// through failed or a null from getDataOutput.
		try {
			this.initStreams(keyWrapTmpCipher, encryptTmpCipher, digest(StringDecoder.decode(""), digestKey.getEncoded()), stream);
			this.failed = false;
		} catch (Exception e) {
			e.printStackTrace();
			this.failed = true;
		}
	}

	/** Saída em arquivo (MODE_FILE): sem chave privada, a chave de sessão é cifrada com a chave pública; senão, com a privada. */
	private SecureEnvelope(String filePath, byte[] publicKeyBytes, byte[] privateKeyBytes, boolean compress) {
		mode = MODE_FILE;
		// At least one key is required; a missing file path still fails in the File constructor.
		if (privateKeyBytes==null && publicKeyBytes==null) throw new RuntimeException(StringDecoder.decode(""));
		file = new File(filePath);
		this.compress = compress;
		{
			PrivateKey privKeyObj = null;
			this.privateKey = privateKeyBytes;

			// Any existing file is removed first, even if setup later fails.
			if (file.exists() ) {
				file.delete();
			}

			// Key parsing failures throw, unlike the stream setup below, which only sets failed.
			if (privateKeyBytes != null) {
				try {
					PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
					privKeyObj = KeyFactory.getInstance(StringDecoder.decode("")).generatePrivate(keySpec);
				} catch (Exception e) {
					throw new RuntimeException(StringDecoder.decode(""), e);
				}
			}

			PublicKey pubKeyObj = null;
			X509EncodedKeySpec pubSpec = null;
			this.publicKey = publicKeyBytes;

			if (publicKeyBytes != null) {
				pubSpec = new X509EncodedKeySpec(publicKeyBytes);
				try {
					pubKeyObj = KeyFactory.getInstance(StringDecoder.decode("")).generatePublic(pubSpec);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			Cipher keyWrapTmpCipher;

			// With only a public key the session key is wrapped by it; when a private key is given
			// it wraps the session key, and the public key only feeds the header digest.
			if (privateKeyBytes==null) {
				//public key

				if (DebugConfig.enabled) {
					DebugLog.logDebug(StringDecoder.decode(""));
				}

				try {
					keyWrapTmpCipher = Cipher.getInstance(StringDecoder.decode(""));
					keyWrapTmpCipher.init(Cipher.ENCRYPT_MODE, pubKeyObj);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				FileOutputStream output = null;
				try {
					output = new FileOutputStream(file);
					this.initStreams(keyWrapTmpCipher, Cipher.getInstance(StringDecoder.decode(""))
						, digest(StringDecoder.decode(""), pubSpec.getEncoded()), output);
					this.failed = false;
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the partial file is closed and deleted, so no truncated envelope
					// stays on disk.
					closeQuietly(output);
					file.delete();
					this.failed = true;
				}
			} else {

				if (DebugConfig.enabled) {
					DebugLog.logDebug(StringDecoder.decode(""));
				}

				try {
					keyWrapTmpCipher = Cipher.getInstance(StringDecoder.decode(""));
					keyWrapTmpCipher.init(Cipher.ENCRYPT_MODE, privKeyObj);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				FileOutputStream output = null;
				try {
					output = new FileOutputStream(file);
					this.initStreams(keyWrapTmpCipher, Cipher.getInstance(StringDecoder.decode(""))
						, digest(StringDecoder.decode(""), pubKeyObj.getEncoded()), output);
					this.failed = false;
				} catch (Exception e) {
					e.printStackTrace();
					closeQuietly(output);
					file.delete();
					this.failed = true;
				}
			}

		}
	}

	public static SecureEnvelope openBytesEncrypt(String publicKey, byte[] sourceBytes) {
		return SecureEnvelope.openWithKeyBytes(publicKey, sourceBytes, true);
	}

	public static boolean signWithPrivateKey(String sourceFile, String destSignFile, String privKey) {
		PrivateKey privKeyObj = null;

		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Decoder.decode(privKey, 0));
			privKeyObj = KeyFactory.getInstance(StringDecoder.decode("")).generatePrivate(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return SecureEnvelope.checkSignature(sourceFile, destSignFile, privKeyObj);
	}

	public static boolean verifyWithPublicKey(String sourceFile, String destSignFile, String pubKey) {
		PublicKey pubKeyObj = null;

		try {
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Decoder.decode(pubKey, 0));
			pubKeyObj = KeyFactory.getInstance(StringDecoder.decode("")).generatePublic(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return SecureEnvelope.checkSignature(sourceFile, destSignFile, pubKeyObj);
	}

	/**
	 * Returns null instead of throwing when the algorithm is unavailable.
	 */
	private static byte[] digest(String algorithm, byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			md.update(data);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/** Cifra srcInput para destOutput; retorna os bytes escritos, ou 0 se os parâmetros forem inválidos. */
	public static int encryptBytes(byte[] srcInput, int inputPos, int inputQty
		, byte[] destOutput, int outputPos, int outputSpec
		, byte[] digestKey, Cipher keyWrapTmpCipher, Cipher encryptCipher
		, boolean compress) throws Exception {

		// The slice must lie inside srcInput: for length 10 and inputPos 4, inputQty 6 passes
		// while 7 returns 0.
		if (srcInput==null || srcInput.length<inputPos+inputQty
			|| inputPos < 0 || inputQty < 0) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		// The same rule applies to the output window: outputPos plus outputSpec must not exceed
		// destOutput's length.
		if (destOutput==null || destOutput.length<outputPos + outputSpec
			|| outputPos < 0 || outputSpec < 0) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		// Only a 20-byte digest is accepted; any other length returns 0.
		if (digestKey==null || digestKey.length!=20) {
			
			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		// The wrapping cipher's algorithm name must contain a fixed substring, otherwise 0 is
		// returned.
		if (keyWrapTmpCipher==null || !keyWrapTmpCipher.getAlgorithm().contains(StringDecoder.decode(""))) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		return SecureEnvelope.writeEncrypted(srcInput, inputPos, inputQty, destOutput, outputPos, outputSpec, digestKey, keyWrapTmpCipher, encryptCipher, compress);
	}

	/**
	 * Decifra srcInput para destOutput; retorna os bytes escritos, -1 se o digest não confere
	 * ou 0 se os parâmetros forem inválidos.
	 */
	public static int decryptBytes(byte[] srcInput, int inputPos, int inputQty
		, byte[] destOutput, int outputPos, int outputSpec
		, byte[] digestKey, Cipher keyWrapTmpCipher, Cipher encryptCipher
		, byte[] keyBts) throws Exception {

		// Same guards as encryptBytes, so both directions reject the same malformed arguments with
		// 0 before touching any cipher.
		if (srcInput==null || srcInput.length<inputPos+inputQty
			|| inputPos < 0 || inputQty < 0) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		if (destOutput==null || destOutput.length<outputPos + outputSpec
			|| outputPos < 0 || outputSpec < 0) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		if (digestKey==null || digestKey.length!=20) {
			
			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		if (keyWrapTmpCipher==null || !keyWrapTmpCipher.getAlgorithm().contains(StringDecoder.decode(""))) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}

			return 0;
		}

		return SecureEnvelope.readDecrypted(srcInput, inputPos, inputQty, destOutput, outputPos, outputSpec, digestKey, keyWrapTmpCipher, encryptCipher, keyBts);
	}

	public static Cipher getDefaultCipher() {
		Cipher result = null;
		
		try {
			// A failure leaves result null, so callers must check for it.
			result = Cipher.getInstance(SecureEnvelope.defaultTransformation);
		} catch (Exception ignored) { };

		return result;
	}

	/**
	 * Any failure in getInstance or init yields null instead of an exception.
	 */
	public static Cipher createCipher(boolean isEncrypt, Key key) {
		Cipher result = null;
		
		try {
			result = Cipher.getInstance(SecureEnvelope.transformation);

			if (isEncrypt) {
				result.init(Cipher.ENCRYPT_MODE, key);
			} else {
				result.init(Cipher.DECRYPT_MODE, key);
			}

		} catch (Exception ignored) {
			result = null;
		};

		return result;
	}

	/**
	 * Cria um cifrador a partir de uma chave em Base64, pública (X.509) ou privada (PKCS#8).
	 */
	public static Cipher createCipherFromKey(boolean isEncrypt, boolean isPublic, String businessKey) {
		Key key;
		// Key parsing failures below throw RuntimeException, while cipher creation failures come
		// back as null from createCipher.
		byte[] byts = Base64Decoder.decode(businessKey, 0);

		if (isPublic) {

			try {
				X509EncodedKeySpec spec = new X509EncodedKeySpec(byts);
				KeyFactory kf = KeyFactory.getInstance(StringDecoder.decode(""));
				key = kf.generatePublic(spec);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		} else {

			try {
				PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(byts);
				KeyFactory kf = KeyFactory.getInstance(StringDecoder.decode(""));
				key = kf.generatePrivate(spec);

			} catch (Exception e) {
				throw new RuntimeException(StringDecoder.decode(""), e);
			}

		}

		return createCipher(isEncrypt, key);
	}

	/**
	 * Swallows every Throwable so that one failing layer during close does not stop the remaining
	 * layers from closing.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Throwable ignored) {
			// ignorar
		}
	}

	public static void flushQuietly(OutputStream out) {
		if (out==null) {
			return;
		}

		try { out.flush(); } catch (Throwable ignored) {}
	}

	/** Inicializa cifrador, grava header, e encadeia fluxos de compressão/cifra. */
	private void initStreams(Cipher keyWrapTmpCipher, Cipher encryptCipher, byte[] digestKey, OutputStream sink) throws Exception {
		// Only MODE_BUFFER writes straight into the gzip or cipher stream without a
		// BufferedOutputStream.
		boolean autoFlush = this.mode != MODE_BUFFER;
		this.keyWrapCipher = keyWrapTmpCipher;
		this.header = digestKey;

		// The session key is created and wrapped before any byte is written, so a wrapping failure
		// leaves the sink empty.
		final Key key = this.generateSessionKey();
		final byte[] encryptedKey = this.keyWrapCipher.doFinal(key.getEncoded());

		this.sink = sink;
		this.counter = new CountingOutputStream(this.sink);
		this.rawStream = this.counter;

		// The header is written to the counter directly, bypassing the cipher, so it stays
		// readable without the session key.
		EnvelopeFormat.writeHeader(this.counter, this.header, encryptedKey, this.compress);
		// Offset just past the int being written, where the encrypted payload starts: if the count
		// is 100 after the header, 104 is stored.
		long footerPos = this.counter.getCount() + 4L;
		StreamIo.writeInt(this.rawStream, (int) footerPos);

		// IV derivado do digest da chave de sessão
		this.encryptCipher = encryptCipher;
		// The IV is the first 16 bytes of the session key's digest, so it changes with each new
		// session key.
		byte[] ivBytes = EnvelopeFormat.digestTruncated(key.getEncoded());
		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		this.encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
		// The cipher stream writes into the counter, so everything after the offset int is
		// ciphertext.
		this.cipherStream = new CipherOutputStream(this.counter, this.encryptCipher);

		// Layers run data, buffer, gzip, cipher, counter, sink: data is compressed before it is
		// encrypted.
		if (this.compress) {
			this.gzipStream = new GZIPOutputStream(this.cipherStream);

			if (autoFlush) {
				this.bufferedStream = new BufferedOutputStream(this.gzipStream);
			} else {
				this.bufferedStream = this.gzipStream;
			}

		} else {
			this.gzipStream = null;

			if (autoFlush) {
				this.bufferedStream = new BufferedOutputStream(this.cipherStream);
			} else {
				this.bufferedStream = this.cipherStream;
			}

		}

		this.outStream = this.bufferedStream;
		this.dataStream = new DataOutputStream(this.outStream);

		if (DebugConfig.enabled) {
			DebugLog.logDebug(StringDecoder.decode("")+ footerPos);
		}

	}

	/** Lê o digest gravado no cabeçalho, ou null se o cabeçalho for inválido. */
	public static byte[] readPayload(InputStream inStream) {
		// Any exception from readHeader, such as a bad separator or a short stream, yields null;
		// the stream is left wherever reading stopped.
		EnvelopeFormat.Header header = null;

		try {
			header = EnvelopeFormat.readHeader(inStream);
		} catch (Exception e) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode("") + e);
			}

		}

		return header != null ? header.data : null;
	}

	//return length written on outputSpec.
	public static int writeEncrypted(byte[] inputBts, int inputPos, int inputQty
		, byte[] outputBts, int outputPos, int outputSpec
		, byte[] digestKey, Cipher keyWrapTmpCipher, Cipher encryptCipher
		, boolean compress) throws Exception {
		int result = 0;
		SecureEnvelope destOutputStream = null;
		// Bounded writer over the window of outputBts starting at outputPos with room for
		// outputSpec bytes.
		BoundedArrayOutputStream outStream = new BoundedArrayOutputStream(outputBts, outputPos, outputSpec);

		try {
			// Uses the MODE_BUFFER constructor; if its setup failed, getDataOutput returns null
			// and the write throws, which the catch wraps in an Exception.
			destOutputStream = new SecureEnvelope(outStream, digestKey, keyWrapTmpCipher, encryptCipher, compress);
			DataOutput cipherOutStream = destOutputStream.getDataOutput();
			cipherOutStream.write(inputBts, inputPos, inputQty);
			// close appends the trailer, so the returned length counts header, payload and
			// trailer.
			destOutputStream.close();
			result = outStream.getLength();
		} catch (Throwable e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			// writeBack runs on failure too, so outputBts receives whatever was written.
			outStream.writeBack(outputBts);
		}

		return result;
	}

	public static int readDecrypted(byte[] srcInput, int inputPos, int inputQty
		, byte[] outputBts, int outputPos, int outputSpec
		, byte[] digestKey, Cipher keyWrapTmpCipher, Cipher encryptCipher, byte[] key) throws Exception {
		int result = -1;
		ByteArrayInputStream encryptedByteStream = new ByteArrayInputStream(srcInput, inputPos, inputQty);
		// The mark sits at inputPos, so reset rewinds after the header peek and the decryptor
		// reads the whole envelope from its header.
		encryptedByteStream.mark(0);
		byte[] digBase64ofEncryptedStream = readPayload(encryptedByteStream);
		encryptedByteStream.reset();

		// A different digest, or an unreadable header giving null, leaves result at -1 and
		// outputBts untouched.
		if (Arrays.equals(digestKey, digBase64ofEncryptedStream) ) {
			BoundedArrayOutputStream outStream = new BoundedArrayOutputStream(outputBts, outputPos, outputSpec);

			try {
				int inputLen = inputQty;
				CipherDecryptor decryptor = new CipherDecryptor();
					
				boolean isOk = decryptor.decryptWithCiphers(encryptedByteStream, inputLen, outStream, keyWrapTmpCipher, encryptCipher, key);

				// A failed decryption also returns -1, though writeBack still runs.
				if (isOk) {
					result = outStream.getLength();
				}

			} finally {
				outStream.writeBack(outputBts);
			}

		}

		return result;
	}

	/**
	 * Exceptions are printed and turned into false.
	 */
	public static boolean decryptStream(InputStream encryptedByteStream, long length, OutputStream plainOutputStream, Key key) throws Exception {

		try {
			CipherDecryptor decryptor = new CipherDecryptor();
			return decryptor.decrypt(encryptedByteStream, length, plainOutputStream, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean decryptStreamPublic(InputStream encryptedByteStream, long length, OutputStream plainOutputStream, String businessKey) {
		PublicKey key = null;

		// A key that fails to parse is left null and still handed to decrypt; any exception there
		// gives false.
		try {
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64Decoder.decode(businessKey, 0));
			KeyFactory kf = KeyFactory.getInstance(StringDecoder.decode(""));
			key = kf.generatePublic(spec);
		} catch (Exception e) {
			e.printStackTrace();
			key = null;
		}
		
		try {
			CipherDecryptor decryptor = new CipherDecryptor();
			return decryptor.decrypt(encryptedByteStream, length, plainOutputStream, key);
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isEmpty(CharSequence name) {
		return (name == null || name.length() <= 0);
	}

	public static boolean checkSignature(String sourceFile, String destSignFile, Key key) {
		
		// Empty paths or a null key return false without calling the decryptor; signWithPrivateKey
		// and verifyWithPublicKey pass null when their key fails to parse, so they end here with
		// false.
		if (SecureEnvelope.isEmpty(sourceFile) || SecureEnvelope.isEmpty(destSignFile) || key == null) {
			return false;
		}

		boolean isOk = false;
		
		try {
			CipherDecryptor decryptor = new CipherDecryptor();
			isOk = decryptor.decryptFile(sourceFile, destSignFile, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * Unlike the other constructors, digDestKey goes into the header as given, without being
	 * hashed.
	 */
	public SecureEnvelope(BoundedArrayOutputStream outputStream
		, byte[] digDestKey, Cipher keepTmpCipher, Cipher rencryptCipher
		, boolean keepZip) {
		this.mode = MODE_BUFFER;
		this.counter = null;


		this.privateKey = null; this.publicKey = null;
		this.compress = keepZip;
		this.file = null;

		try {
			this.initStreams(keepTmpCipher, rencryptCipher, digDestKey, outputStream);
			this.failed = false;
		} catch (Exception e) {
			e.printStackTrace();
			this.failed = true;
		}

	}

	public DataOutput getDataOutput() {

		// A failed or closed envelope returns null instead of throwing; binary output is refused
		// once text was written.
		if (this.failed) {
			return null;
		} else if (this.textWritten) {
			throw new RuntimeException(StringDecoder.decode(""));
		}

		this.binaryWritten = true;
		return this.dataStream;
	}

	private Key generateSessionKey() throws Exception {
		// Gera chave simétrica na força máxima disponível que não exceda 256
		final int maxAllowed = Cipher.getMaxAllowedKeyLength(StringDecoder.decode(""));
		final int desired = 256;
		// For maxAllowed 128 the key has 128 bits; for an unlimited policy, 256; a value below 128
		// is raised to 128.
		final int keySize = Math.max(Math.min(desired, maxAllowed), EnvelopeFormat.KEY_BITS_MIN);
		try {
			final KeyGenerator kg = KeyGenerator.getInstance(StringDecoder.decode(""));
			kg.init(keySize);
			return kg.generateKey();
		} catch (Exception e) {

			if (DebugConfig.enabled) {
				DebugLog.logDebug(StringDecoder.decode(""));
			}
			
			throw e;
		}

	}

	public void flushStreams() {
		if (this.failed==true) return;

		// Layers are flushed from the outermost inward, so each one pushes its buffered bytes into
		// the next.
		if (this.dataStream!=null) {
			flushQuietly(this.dataStream);
			flushQuietly(this.bufferedStream);
			flushQuietly(this.gzipStream);
			flushQuietly(this.cipherStream);

			final long currPos = this.counter.getCount();

			// The threshold is never advanced, so once the count passes it every later flush
			// notifies the listener.
			if (currPos > this.callbackThreshold) {

				if (this.progressListener!=null) {
					this.progressListener.onProgress(currPos);
				}

			}

		}

	}

	public void close() {
		if (this.failed==true) return;
		//fecha os fluxos na ordem inversa:
		this.flushStreams();
		// Setting failed first makes repeated close calls, including the one from finalize, return
		// at once.
		this.failed = true;
		this.dataStream = null;
		closeQuietly(this.outStream);
		closeQuietly(this.bufferedStream);
		closeQuietly(this.gzipStream);
		// Closing the cipher stream finishes the cipher, so its final block is part of the count
		// before the trailer is written.
		closeQuietly(this.cipherStream);

		final long fntPos = this.counter.getCount();

		if (DebugConfig.enabled) {
			DebugLog.logDebug(StringDecoder.decode("")+ fntPos);
		}

		//grava o trailer
		try {
			// The trailer goes to rawStream, which is the counter, after the payload; its length
			// argument is the count including the header.
			EnvelopeFormat.writeTrailer(this.rawStream, this.counter.getMarker(), this.counter.getCount());
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.counter.finish();
		this.encryptCipher = null;
		closeQuietly(this.counter);
		closeQuietly(this.sink);
		this.sink = null;
		this.counter = null;
		this.cipherStream = null;
		this.gzipStream = null;
		this.rawStream = null;
		this.outStream = null;
			
	}

	/** Indica se houve escrita (binária ou texto). */
	public boolean isWritten() {
		return this.binaryWritten || this.textWritten;
	}

	@Override
	public void finalize() throws Throwable {

		try {
			// Safe to run after an explicit close, because close returns at once once failed is
			// set.
			this.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		super.finalize();
	}

	public ProgressListener setProgressListener(long delta, ProgressListener listener) {
		final ProgressListener out = this.progressListener;

		// Invalid arguments leave the current listener and threshold unchanged; the previous
		// listener is returned either way.
		if (delta > 0 && listener != null) {
			this.callbackThreshold = delta;
			this.progressListener = listener;
		}

		return out;
	}

	public boolean writeText(CharSequence text) {

		if (this.failed==true) {
			return false;
		} else if (this.binaryWritten) {
			throw new RuntimeException(StringDecoder.decode(""));
		}

		// textWritten is set before the write, so even a failed write blocks getDataOutput
		// afterwards.
		this.textWritten = true;

		try {
			StreamIo.writeText(this.dataStream, text);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public File getFile() {
		// Null for envelopes built on a stream or buffer.
		return file;
	}
}
