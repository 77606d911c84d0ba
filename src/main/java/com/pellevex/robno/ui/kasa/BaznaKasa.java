/*
 * Abstract base window for the cash-register screens: it keeps the shared sale state that
 * subclasses fill in, such as shift, date, year, warehouse, prices, quantity and document numbers.
 * The constructor stores shift, date and year, puts a fresh DBTableModel on the inherited grid,
 * scales the grid fonts to the screen factor Procedure.fh, and sets the title and the header
 * label.
 */
package com.pellevex.robno.ui.kasa;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;

import javax.swing.ImageIcon;

public abstract class BaznaKasa extends PrometFrame {

	private static final long serialVersionUID = 1L;
	private static final int VISINA_MREZE = 305;
	private static final Color POZADINSKA_BOJA_NASLOVA = new Color(16, 153, 252);
	/**
	 * Both title images are loaded once, when the class loads, from a folder named after the
	 * BOJA_POZADINE option.
	 */
	private static final ImageIcon POZADINA_DUGMADI_U_NASLOVU = ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/frm_naslov_desno.png");
	private static final ImageIcon POZADINA_NASLOVA = ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/frm_naslov_lijevo.png");
	
	protected String TABELA_PROMET = "promet";
	protected String TABELA_STAVKA_PROMETA = "promets ";
	protected int sifraSkladista = 0;
	protected String vrstaSkladista = "";
	protected String gotovinaIliRacun = "";
	protected int smena;
	protected Date datum;
	/**
	 * Final and set only by the constructor, so the year stays fixed for the life of the window.
	 */
	protected final int godina;
	protected Date valuta = null;
	protected double kolicina = 0d;
	protected double malcen = 0d;
	protected double velcen = 0d;
	protected int sifrak = 0;
	protected int redniBroj = 0;
	protected int brojDokumenta = 0;
	protected int kasa_sat = 0;
	protected int kasa_min = 0;
	protected int brpdv_p = 0;
	protected String izlaz_kasa = "";
	protected DBTableModel modelMreze;
	
	public BaznaKasa(Application aplikacija, int smena, Date datum, int godina) {
		super(aplikacija, VISINA_MREZE, POZADINA_NASLOVA, POZADINA_DUGMADI_U_NASLOVU, POZADINSKA_BOJA_NASLOVA);

		this.smena = smena;
		this.datum = datum;
		this.godina = godina;
		
		// Subclasses fill the grid through modelMreze, the same model the inherited table shows.
		modelMreze = new DBTableModel();
		getTable().setModel(modelMreze);
		
		// Podesi polje-tabelu u skladu sa dimenzijom monitora
		if (Procedure.fh<1) {
			// Fonts are never below 9 pt; for example fh=0.5 gives 7 and 7, both raised to 9.
			getTable().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh*15), 9)));		
			getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh*14), 9)));
		} else {
			getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh*15), 9)));		
			getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh*14), 9)));
			getTable().setRowHeight((int) (25 * Procedure.fh));
		}

		setTitle(Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? "Fiskalna Kasa" : "Kasa");
		// The label reads " SMJENA: 2 - <date>    KORISNIK: - <user name>" for shift 2.
		lNaziv.setText(new StringBuilder(" SMJENA: ").append(smena).append(" - ").append(Util.formatDate(datum)).append("    ").append("KORISNIK:").append(" - ").append(Procedure.naziv_korisnika).toString());
	}
}
