/*
 * Edits the VAT exemption key and category of one document line. The constructor shows the line's
 * warehouse, movement kind, document, line number and article in read-only fields, along with the
 * current key and category. The user types an exemption code. When focus reaches txtFokus,
 * unosIspravanDo looks the code up in pdvoslobodjenja and puts KLJUC and KATEGORIJA into the
 * fields and on screen. upis writes both values into promets for the line given by prometid and
 * rbr, then closes the window.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Unos ključa i kategorije PDV oslobođenja za stavku dokumenta.
 */
public class Unos_kljucPdvOslobodjenja extends ServisFrame {


	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;				// skladište
	private JTextField txtSifrasNatpis;

	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;

	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtRbr;
	private JTextField txtArtikal;				// nomen

	private JTextField txtArtikalNatpis;
	/**
	 * Input field placed after the key fields; its validation step is where the entered code is
	 * resolved.
	 */
	private JTextField txtFokus;

	private int sifras = 0;
	private String naziv_skladista = "";
	private String vrsta_skladista = "";
	private String vrsta =	"";
	private String vrstanatpis = "";
	private int dok = 0;			// dokument za koji se vrsi unos
	private int rbr = 0;			// pozicija na dokumentu
	private int nomen = 0;		// nomeklaturni broj artikla sa pozicije
	private String nomen_naziv = "";
	/**
	 * Code typed by the user; 0 when blank or non-numeric.
	 */
	private int sifraKljucaPdvOslobodjenja = 0;
	/**
	 * The key and category that upis writes: the values passed to the constructor, until a lookup
	 * at txtFokus replaces them.
	 */
	private String kljucPdvOslobodjenja = "";
	private String kategorijaPdvOslobodjenja = "";
	private JTextField txtKljucPdvOslobodjenja;
	private JTextField txtKljucPdvOslobodjenjaNaziv;
	private JTextField txtKategorijaPdvOslobodjenja;
	/**
	 * Together with rbr, identifies the promets line that upis changes.
	 */
	private int prometid = 0;


	public Unos_kljucPdvOslobodjenja(Application aApp, int aSifras, String aNazivSkla,
			String aVrstaSkla, String aVrprom, String aVrstaNaziv, int aDok, int aRbr,
			int aSifran, String aNomen, String aKljucOslobodjenja, String aKategorijaOslobodjenja, int aPrometid) {
		super(aApp);
		this.setTitle("Unos PDV oslobođenja po stavkama");

		sifras = aSifras;
		naziv_skladista = aNazivSkla;
		vrsta_skladista = aVrstaSkla;
		vrsta = aVrprom;
		vrstanatpis = aVrstaNaziv;
		dok = aDok;
		rbr = aRbr;
		nomen = aSifran;
		nomen_naziv = aNomen;
		nomen = aSifran;

		kljucPdvOslobodjenja = aKljucOslobodjenja;
		kategorijaPdvOslobodjenja = aKategorijaOslobodjenja;
		prometid = aPrometid;

		// The entry code field is left empty; only the current key and category text are shown.
		txtSifras.setText(sifras + "");
		txtSifrasNatpis.setText(naziv_skladista);
		txtSifrasVrsta.setText(vrsta_skladista);
		txtVrprom.setText(vrsta);
		txtVrpromNatpis.setText(vrstanatpis);
		txtDok.setText(dok+"");
		txtRbr.setText(rbr+"");
		txtArtikal.setText(nomen + "");
		txtArtikalNatpis.setText(nomen_naziv);

		txtKljucPdvOslobodjenjaNaziv.setText(kljucPdvOslobodjenja);
		txtKategorijaPdvOslobodjenja.setText(kategorijaPdvOslobodjenja);

		pack();

	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createReadOnlyTextField(35);
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);

		txtDok = SwingUtil.createReadOnlyTextField(70);
		txtRbr = SwingUtil.createReadOnlyTextField(50);
		txtArtikal = SwingUtil.createReadOnlyTextField(50);
		txtArtikalNatpis = SwingUtil.createReadOnlyTextField(301);

		txtKljucPdvOslobodjenja =  SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKljucPdvOslobodjenja.setDocument(new NumberDocument(11));
		txtKljucPdvOslobodjenja.addFocusListener(new ProveraUnosaListener(this));
		txtKljucPdvOslobodjenja.addKeyListener(KeyListeners.browsePdvOslobodjenja(txtKljucPdvOslobodjenja,application));

		txtKljucPdvOslobodjenjaNaziv = SwingUtil.createReadOnlyTextField(200);
		txtKategorijaPdvOslobodjenja = SwingUtil.createReadOnlyTextField(70);

		txtFokus =  SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT);
		txtFokus.addFocusListener(new ProveraUnosaListener(this));

	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel pane = createGridPane(Opcije.serija? 8 : 7, 1);
		JPanel line = createFlowPane();
		line.add(SwingUtil.createJLabel("Skladište:", 74));
		line.add(txtSifras);
		line.add(txtSifrasNatpis);
		line.add(txtSifrasVrsta);
		pane.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		line.add(txtVrprom);
		line.add(txtVrpromNatpis);
		pane.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Dokument:", 74));
		line.add(txtDok);
		line.add(SwingUtil.createJLabel("Rbr.:", 64));
		line.add(txtRbr);
		pane.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("Artikal:", 74));
		line.add(txtArtikal);
		line.add(txtArtikalNatpis);
		pane.add(line);

		line = createFlowPane();
		// The blank labels indent the caption row and the field row by the same amount, so each
		// caption stays above its field.
		line.add(SwingUtil.createJLabel("", 70));
		line.add(SwingUtil.createJLabel("Šifra", txtKljucPdvOslobodjenja));
		line.add(SwingUtil.createJLabel("Ključ", txtKljucPdvOslobodjenjaNaziv,SwingConstants.LEFT));
		line.add(SwingUtil.createJLabel("Kategorija", txtKategorijaPdvOslobodjenja));
		pane.add(line);

		line = createFlowPane();
		line.add(SwingUtil.createJLabel("", 70));
		line.add(txtKljucPdvOslobodjenja);
		line.add(txtKljucPdvOslobodjenjaNaziv);
		line.add(txtKategorijaPdvOslobodjenja);
		line.add(txtFokus);
		pane.add(line);

		aContainer.add(pane);
	}


	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		// Save is the only button; printPressed and brisanje do nothing in this window.
		JPanel dugmad = this.createFlowPane();
		dugmad.add(createButton(new UpisPodatakaAction(this)));

		aContainer.add(dugmad);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta = txtVrprom.getText().trim();
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		nomen = NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
		sifraKljucaPdvOslobodjenja = NumberUtil.strToIntDef(txtKljucPdvOslobodjenja.getText().trim(), 0);

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// The read-only fields and the code field itself pass without checks; the lookup waits
		// until focus moves on to txtFokus.
		if(aControl == txtSifras) {
			return true;
		}
		saEkrana();

		if(aControl == txtVrprom ) {
			return true;
		}
		if(aControl == txtDok ) {
			return true;
		}
		if(aControl == txtRbr ) {
			return true;
		}
		if(aControl == txtArtikal ) {
			return true;
		}

		if(aControl == txtKljucPdvOslobodjenja ) {
			return true;
		}

		if(aControl == txtFokus ) {

			// An unknown code, or 0 from a blank field, finds no row and sets key and category to
			// empty strings, which upis would then write.
			dodajUslov("SIFRA", sifraKljucaPdvOslobodjenja);
			CursorTableModel rs = readTab("pdvoslobodjenja");
			boolean result = !rs.isEmpty();
			kljucPdvOslobodjenja = (!rs.isEmpty()) ? rs.getStringAtCol("KLJUC") : "";
			kategorijaPdvOslobodjenja = (!rs.isEmpty()) ? rs.getStringAtCol("KATEGORIJA") : "";
					txtKljucPdvOslobodjenjaNaziv.setText(kljucPdvOslobodjenja + "");
					txtKategorijaPdvOslobodjenja.setText(kategorijaPdvOslobodjenja + "");

					return true;
		}

		return true;
	}

	@Override
	public boolean citanje() {
		// No record is read here, since the frame edits only the values passed in; citanje just
		// reports the inherited flag.
		return this.slogPronadjen;
	}

	@Override
	public void naEkran() {
	}

	@Override
	public boolean upis() {
		// saEkrana refreshes rbr from its read-only field, which holds the constructor value.
		saEkrana();

				// Placeholders bind in list order, PROMETID first and then RBR, for both updates.
				ArrayList<Object> params = new ArrayList<>();
				 params.add(prometid);
				 params.add(rbr);

				IzmjenaPoljaZaDokument.izmjeniPolje(kljucPdvOslobodjenja,"promets", "PDV_KLJUC"," where PROMETID=? AND RBR=? ",params);
				IzmjenaPoljaZaDokument.izmjeniPolje(kategorijaPdvOslobodjenja,"promets", "PDV_KATEGORIJA"," where PROMETID=? AND RBR=? ",params);

					// The window closes right after both writes.
					dispose();


		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

}
