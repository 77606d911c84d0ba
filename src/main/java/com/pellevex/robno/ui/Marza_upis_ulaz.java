/*
 * A Swing frame for changing the margin and selling price of one article on an existing goods
 * document. The constructor fills the read-only header (warehouse, change type, document number,
 * transfer warehouse) from its arguments, and the user enters an article code, then a margin
 * percent or a selling price. unosIspravanDo checks the fields in screen order up to the control
 * being left. When focus leaves the selling price, it recomputes that price from the purchase
 * price, margin and VAT that citanje loaded. upis rewrites the article's promets rows on the
 * document, may update the stored price through Procedure.upisCena, then closes the frame and
 * hands focus back to the caller's fields.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class Marza_upis_ulaz extends ServisFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;

	private JTextField txtDok;

	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtPrsVrsta;
	private JTextField txtFocus;
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtDpo;
	
	private JTextField txtNabcen;
	private JTextField txtRazcen;
	private JTextField txtMalcen;	

	/**
	 * Header values, set from the constructor arguments and read again from the screen by
	 * saEkrana.
	 */
	private int sifras = 0;
	private String vrstaskladista = "";
	private String vrsta = "";
	private int dok = 0;
	private int prs = 0;

	/**
	 * Margin percent and selling price as the user typed them; razcen and malcen below hold the
	 * values stored on the document, as loaded by citanje.
	 */
	private double razcenUpisan = 0.0;
	private double malcenUpisan = 0.0;
	
	private double nabcen = 0.0;
	private double razcen = 0.0;
	private double malcen = 0.0;
	/**
	 * VAT percent of the loaded document row; it is used only when the selling price is recomputed
	 * with VAT.
	 */
	private double pdv = 0.0;

	/**
	 * Last article code looked up in nomen; the lookup is skipped while the typed code stays the
	 * same, ignoring case.
	 */
	private String barStari = "";
	private int sklaid=0;
	/**
	 * Document id that selects the promets rows read by citanje and rewritten by upis; upis saves
	 * nothing while it is 0.
	 */
	private int prometid=0;
	private int sifranOd = 0;
	private String barOd = "";
	private int nomenid = 0;
	private int godina=0;
	/**
	 * When set, recomputed selling prices are rounded to 2 decimals instead of 3.
	 */
	private boolean opcKasaFiskal=false;

	/**
	 * aTxtFokus gets focus back after saving, and aTxtFokusCitanje is passed to
	 * SviPodaciZaSifruListener.odreagujZa once the frame closes.
	 */
	public Marza_upis_ulaz(Application aApp, int aSkladiste, int aGodina,String avrstaPrometa, int arbr, int abrdok,int aprenosnoSkladiste,int aSklaid,int aPrometid,JTextField aTxtFokus,JTextField aTxtFokusCitanje,boolean aOpcKasaFiskal) {
		super(aApp);
		pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
		setTitle("Upis marže");

		sifras = aSkladiste;
		vrsta = avrstaPrometa;
		godina=aGodina;
		dok = abrdok;
		prs = aprenosnoSkladiste;	
		sklaid=aSklaid;
		prometid=aPrometid;
        opcKasaFiskal=aOpcKasaFiskal;
		// These fields are used right after super returns, so they already exist by this point.
		txtSifras.setText(String.valueOf(sifras));
		txtSifras.setText(String.valueOf(sifras));
		txtVrprom.setText(vrsta);		
		txtDok.setText(String.valueOf(dok));

		txtPrs.setText(String.valueOf(prs));		
		txtDpo=aTxtFokusCitanje;
		txtFocus = aTxtFokus;				
		// Lets the lookup listeners react to the codes just set; the warehouse-type fields they
		// fill are what the price rules compare with M and P.
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtPrs);
		NazivPoKljucuListener.odreagujZa(txtVrprom);
		txtSifras.setBackground(pozadina);
		txtVrprom.setBackground(pozadina);
		txtPrs.setBackground(pozadina);
		// Runs the header checks once, up to the article field, so a missing or disallowed
		// warehouse is reported as soon as the frame opens.
		unosIspravanDo(txtBarOd);
		SwingUtil.setFocusTo(txtBarOd, true);
		pack();
		pnlButtons.getComponent(0).setFocusable(true);
	}

	protected void initComponents() {

		// Header fields are read-only but still carry checking and lookup listeners; only the
		// article code, margin and selling price can be edited.
		txtSifras = SwingUtil.createReadOnlyTextField(35);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
		// Each lookup listener reads SKLA by SIFRA and puts either NAZIV or VRSTA_SKLADISTA into
		// the field beside the code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrprom = SwingUtil.createReadOnlyTextField(50);
		txtVrprom.setDocument(new StringDocument(16));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtDok = SwingUtil.createReadOnlyTextField(50);

		txtPrs = SwingUtil.createReadOnlyTextField(35);
		txtPrs.setDocument(new StringDocument(6));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtBarOd = SwingUtil.createSelectAllTextField(100, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Binds article browsing with prometid as it is at this moment; unosIspravanDo binds it
		// again on txtBarOd once the constructor has stored the document id.
		KeyListeners.poveziBrowseArtikalDokument(txtBarOd, application,prometid,potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(60);

		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(193);

		txtNabcen = SwingUtil.createReadOnlyTextField(100);
		
		txtRazcen = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
		txtRazcen.addFocusListener(new ProveraUnosaListener(this));
		txtRazcen.setDocument(new NumberDocument(8, 3));		
		txtRazcen.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtMalcen = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen.setDocument(new NumberDocument(9, 3));

	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel pnl = createGridPane(0, 1);
		JPanel pnlA = createFlowPane();		

		pnlA.add(SwingUtil.createJLabel("Skladište:", 74));
		pnlA.add(txtSifras);
		pnlA.add(txtSifrasNatpis);
		pnlA.add(txtSifrasVrsta);	
		pnl.add(pnlA);

		pnlA = createFlowPane();

		pnlA.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
		pnlA.add(txtVrprom);
		pnlA.add(txtVrpromNatpis);
		pnl.add(pnlA);

		pnlA = createFlowPane();

		pnlA.add(SwingUtil.createJLabel("Broj dok.:", 74));
		pnlA.add(txtDok);
		pnl.add(pnlA);

		pnlA = createFlowPane();

		pnlA.add(SwingUtil.createJLabel("Prenos skla.:", 74));
		pnlA.add(txtPrs);
		pnlA.add(txtPrsNatpis);
		pnlA.add(txtPrsVrsta);
		pnl.add(pnlA);
		
		pnlA = createFlowPane();

		pnlA.add(SwingUtil.createJLabel("Artikal:", 73));
		pnlA.add(txtBarOd);
		pnlA.add(txtSifranOd);
		pnlA.add(txtSifranOdNatpis);
		pnl.add(pnlA);
		
		pnlA = createFlowPane();

		pnlA.add(SwingUtil.createJLabel(" ", 73));
		pnlA.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false), txtNabcen));
		pnlA.add(SwingUtil.createJLabel("Marža.%", txtRazcen));
		pnlA.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(false), txtMalcen));
		pnl.add(pnlA);		
		
		
		
		pnlA = createFlowPane();

		pnlA.add(SwingUtil.createJLabel(" ", 73));
		pnlA.add(txtNabcen);
		pnlA.add(txtRazcen);
		pnlA.add(txtMalcen);
		pnl.add(pnlA);		

		aContainer.add(pnl);
	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsNorth(Container aContainer) {

	}

	protected void layoutComponentsSouth(Container aContainer) {

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

	}
	@Override
	public  void  saEkrana() {
		// Numbers that cannot be parsed become 0, which the checks in unosIspravanDo treat as
		// missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrstaskladista = txtSifrasVrsta.getText().trim();
		vrsta = txtVrprom.getText().trim();
		dok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		prs=NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);		
		// An empty article code becomes "0", so the article check later fails with "Unesite
		// artikal!".
		barOd=txtBarOd.getText().trim().length()>0?txtBarOd.getText().trim():"0";
		sifranOd=NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		nabcen=NumberUtil.strToDoubleDef(txtNabcen.getText().trim(), 0.0);
		razcenUpisan=NumberUtil.strToDoubleDef(txtRazcen.getText().trim(), 0.0);
		malcenUpisan=NumberUtil.strToDoubleDef(txtMalcen.getText().trim(), 0.0);
	}
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in screen order; when aControl is one of the header fields, the checks after
		// it are skipped and true is returned, so leaving an early field never reports later ones.
		saEkrana();
		boolean result;
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// The warehouse must exist for the current company, and users whose ovlascenje is not 4
		// may not use one marked OZNAKA "C".
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs=readTab("skla");
		result = !rs.isEmpty();
		// provjera da li je to skladište moguće korisnicima
		if (result)
			if (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
				result = false;
			}
		if (!result) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtVrprom) {
			return true;
		} else {
			if (vrsta.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			} else {
				if (aControl == txtDok) {
					return true;
				} else {
					if (dok == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
						SwingUtil.setFocusTo(txtDok, true);
						return false;
					} else {
						if (aControl == txtPrs) {
							return true;
						} else {
							// The PU and PI change types also need a transfer warehouse.
							if (( "PU".equalsIgnoreCase(vrsta)|| "PI".equalsIgnoreCase(vrsta)) && prs==0) {
								SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
								SwingUtil.setFocusTo(txtPrs, true);
								return false;
							}
							if (aControl == txtBarOd) {
								KeyListeners.poveziBrowseArtikalDokument(txtBarOd, application,prometid,potvrda);
								return true;
							}  
							// The article's number and name are looked up by the id that
							// Procedure.nadjiNomenId finds for the typed code.
							if (txtBarOd.getText().length() > 0) {
								if (!barOd.equalsIgnoreCase(barStari)) {
									barStari = barOd;
									dodajUslov("ID",Procedure.nadjiNomenId(barOd));
									CursorTableModel rs1=readTab("nomen");
									
									result = !rs1.isEmpty();

									sifranOd = result ? rs1.getIntAtCol("SIFRA") : 0;
									txtSifranOd.setText(result ? rs1.getStringAtCol("SIFRA"): "");
									txtSifranOdNatpis.setText(result ? rs1.getStringAtCol("NAZIV"): "");
									// If no nomen row is found, the typed code itself is read as
									// the article number, or 0 if it is not numeric.
									if (rs1.isEmpty()) {
										sifranOd = NumberUtil.strToIntDef(barOd,0);
										txtSifranOd.setText(String.valueOf(	sifranOd));
										txtSifranOdNatpis.setText("");
									}
								}
							}else{sifranOd = NumberUtil.strToIntDef(barOd,0);
							txtSifranOd.setText(String.valueOf(sifranOd));
							txtSifranOdNatpis.setText("");	
								
								
							}
							if (sifranOd == 0) {
								SwingUtil.prikaziNeispravanUnos(this,"Unesite artikal!");
								SwingUtil.setFocusTo(txtBarOd, true);
								return false;
							} else {
								// A number parsed from the code can be nonzero even when no
								// article id exists, so the id is checked separately.
								nomenid=Procedure.nadjiNomenId(barOd);
								
								if (nomenid==0) {
									SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan artikal!");
									SwingUtil.setFocusTo(txtBarOd, true);
									return false;
								} else {
									
									// After the margin is typed, the selling price text is
									// selected so it can be overtyped or recomputed.
									if (aControl == txtRazcen) {
										txtMalcen.selectAll();
										return true;
									} else {
										
										if (aControl==txtMalcen) {
											// The price is recomputed only when the typed margin
											// differs from the stored one. Example: nabcen 100 and
											// a margin of 20 give iznrazd 20.00.
											if (razcenUpisan!=razcen){
												double kol=1;
												double nabavniIznos=nabcen*kol;
												double iznrazd=NumberUtil.round(nabavniIznos*razcenUpisan/100,2);
												
												// Every branch below overwrites this text.
												txtMalcen.setText(String.valueOf(NumberUtil.round(razcenUpisan*nabcen/100,2)));
												//Samo uz verziju s PDV
												if (!(!txtSifrasVrsta.getText().trim().equalsIgnoreCase("M") && (!txtPrsVrsta.getText().trim().equalsIgnoreCase("M") || Opcije.pu_nabcen
														|| Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA) && txtSifrasVrsta.getText().trim().equalsIgnoreCase(txtPrsVrsta.getText().trim()))
														|| !Procedure.pdv_preduzeca)){
													// Example: nabcen 100, margin 20, pdv 17 gives a net
													// price of 120, izpdv 20.4 and a selling price of
													// 140.4.
													double izpdv=NumberUtil.round(pdv*NumberUtil.round((nabavniIznos + iznrazd)/kol,3)/100,3);
													malcenUpisan=NumberUtil.round(((nabavniIznos + iznrazd)/kol+izpdv),opcKasaFiskal?2:3);	
													txtMalcen.setText(String.valueOf(malcenUpisan));
													
													SystemOut.println("PC >>>n-"+nabcen);
													SystemOut.println("PC >>>r-"+razcenUpisan);
													SystemOut.println("PC >>>m-"+malcenUpisan);
													SystemOut.println("PC >>>m-nabavniIznos>>>"+nabavniIznos);
													SystemOut.println("PC >>>m-iznrazd>>>"+iznrazd);
													SystemOut.println("PC>>>m- pdv>>>"+pdv);
						
						
												}else if (Opcije.verzija.equalsIgnoreCase("S")){
												malcenUpisan=NumberUtil.round((nabavniIznos + iznrazd)/kol,2);
												}else{
												malcenUpisan=NumberUtil.round((nabavniIznos + iznrazd)/kol,opcKasaFiskal?2:3);
												}
												txtMalcen.setText(String.valueOf(malcenUpisan));
											}
											txtMalcen.selectAll();								
											SystemOut.println("***********(proc*saldoiznd/100)**"+razcenUpisan*nabcen/100);
											return true;
											
											} else {
												return true;
											}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		// Loads the stored prices of the article chosen on the screen for this document.
		saEkrana();
		onShow();
		boolean result=false;
		ArrayList<Object> params=new ArrayList<>();
		params.add(prometid);
		params.add(nomenid);
		// Grouping by PROMETID and NOMENID yields one row per article, even when it appears on
		// several lines.
		String sql="SELECT NABCEN,RAZCEN,MALCEN,PDV FROM promets as PS WHERE PROMETID = ?  AND PS.NOMENID = ?  GROUP BY PROMETID,NOMENID";
		CursorTableModel rs=DataCollector.vratiKursorZa(sql,params);

			 result = (!rs.isEmpty()) ;

			// When nothing is found, every value is 0.
			nabcen=(result ? rs.getDoubleAtCol("NABCEN"):0);
			razcen=(result ? rs.getDoubleAtCol("RAZCEN"):0);	
			malcen=(result ? rs.getDoubleAtCol("MALCEN"):0);
			pdv=(result ? rs.getDoubleAtCol("PDV"):0);	
		 
		
		// naEkran reads this flag to decide whether to show the values or blank the fields.
		slogPronadjen=result;
		return result;
	}

	public void naEkran() {
		// Blank fields are shown when citanje found no row.
		txtNabcen.setText(slogPronadjen ? String.valueOf(nabcen) : "");
		txtRazcen.setText(slogPronadjen ? String.valueOf(razcen) : "");
		txtMalcen.setText(slogPronadjen ? String.valueOf(malcen) : "");
	}

	public boolean upis() {
		// Without a document nothing is written and the frame stays open.
		if(prometid==0){
			return false;	
		}else{
			saEkrana();
				int rbrw=0;
				double malcenw=0.0; 
				double iznmaldw=0.0; 
				double pdvw=0.0;
				double izpdvw=0.0;
				double izndw=0.0;
				double razcenw=0.0;
				double iznrazdw=0.0;
				double kolw=0.0;
				ArrayList<Object> params=new ArrayList<>();
				params.add(prometid);		
				params.add(nomenid);

				// All lines of this article on the document, in RBR order, so each line is
				// recalculated from its own quantity and amounts.
				String sql="SELECT RBR,MALCEN,IZNMALD,PDV,IZPDV,IZND,RAZCEN,IZNRAZD,KOL,NOMENID  FROM promets as PS LEFT OUTER JOIN promet as P ON PS.PROMETID=P.ID WHERE PROMETID = ?  AND PS.NOMENID = ?  ORDER BY RBR";
				CursorTableModel data=DataCollector.vratiKursorZa(sql,params);
				for(int i=0;i<data.getRowCount();i++) {
				rbrw=data.getIntAtCol(i,"RBR");	
				malcenw=data.getDoubleAtCol(i,"MALCEN");	
				iznmaldw=data.getDoubleAtCol(i,"IZNMALD");	
				pdvw=data.getDoubleAtCol(i,"PDV");	
				izpdvw=data.getDoubleAtCol(i,"IZPDV");
				izndw=data.getDoubleAtCol(i,"IZND");
				razcenw=data.getDoubleAtCol(i,"RAZCEN");	
				iznrazdw=data.getDoubleAtCol(i,"IZNRAZD");	
				kolw=data.getDoubleAtCol(i,"KOL");	
				// Lines whose stored price and margin both match the typed ones are left
				// unchanged.
				if(malcenw!=malcenUpisan|razcenw!=razcenUpisan){
					malcenw=malcenUpisan;
					// Example: KOL 2 at a price of 140.4 gives IZNMALD 280.80.
					iznmaldw=NumberUtil.round(kolw*malcenw,2);
					// Under the same rule as in unosIspravanDo, VAT is either added on top of the
					// amount (17% of 100 is 17) or taken out of a gross amount (17 of 117).
					if (Procedure.pdv_preduzeca){
							izpdvw=!txtSifrasVrsta.getText().trim().equalsIgnoreCase("M") && (!txtPrsVrsta.getText().trim().equalsIgnoreCase("M") || Opcije.pu_nabcen
									|| Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA) && txtSifrasVrsta.getText().trim().equalsIgnoreCase(txtPrsVrsta.getText().trim()))
									|| !Procedure.pdv_preduzeca? NumberUtil.round(pdvw*iznmaldw/100,2):NumberUtil.round(pdvw*iznmaldw/(100.0+pdvw),2);
					}else{
						izpdvw=0;
					}
					// VAT stays only when this warehouse is type M or P, or the transfer warehouse
					// is type M; otherwise it is zeroed.
					if(!(txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")|txtPrsVrsta.getText().trim().equalsIgnoreCase("M")|txtSifrasVrsta.getText().trim().equalsIgnoreCase("P"))){
						izpdvw = 0.0;	
					}
					// The margin amount is the selling amount minus the purchase amount IZND, and
					// also minus VAT when the price includes it.
					iznrazdw=!txtSifrasVrsta.getText().trim().equalsIgnoreCase("M") && (!txtPrsVrsta.getText().trim().equalsIgnoreCase("M") || Opcije.pu_nabcen
							|| Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA) && txtSifrasVrsta.getText().trim().equalsIgnoreCase(txtPrsVrsta.getText().trim()))
							|| !Procedure.pdv_preduzeca? NumberUtil.round(iznmaldw-izndw,2):NumberUtil.round(iznmaldw-izndw-izpdvw,2);
					// Margin percent against the purchase amount: IZND 100 and IZNRAZD 20 give
					// 20.000.
					razcenw=NumberUtil.round(iznrazdw*100/izndw,3);	

					// The line is addressed by document and RBR, and the user and time are
					// recorded with the new values.
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbrw);
					dodajUpis("MALCEN",malcenw);					
					dodajUpis("IZNMALD", iznmaldw);
					dodajUpis("IZPDV", izpdvw);
					dodajUpis("RAZCEN", razcenw);
					dodajUpis("IZNRAZD", iznrazdw);
					dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
					dodajUpis("DATUM_I", new Date());

					insertTab("promets");

					// For these change types, the article's stored price is updated with the new
					// selling price and the unit purchase price, e.g. IZND 200 over KOL 2 gives
					// 100.
					if ((vrsta.equalsIgnoreCase("UL")|vrsta.equalsIgnoreCase("IN") | vrsta.equalsIgnoreCase("PU")| vrsta.equalsIgnoreCase("U1")|vrsta.equalsIgnoreCase("PA")) & ( !txtPrsVrsta.getText().trim().equalsIgnoreCase("M") |txtSifrasVrsta.getText().trim().equalsIgnoreCase("M")| Opcije.pu_nabcen)){
					   Procedure.upisCena(data.getIntAtCol(i,"NOMENID"), sklaid, godina, vrstaskladista,0,malcenw,NumberUtil.round(izndw / kolw,3));
					}
	 			}
			}//od for
		}//od else
		// Closes the frame and hands control back to the caller's fields; the method always
		// returns false.
		dispose();
		SwingUtil.setFocusTo(txtFocus, true);
		SviPodaciZaSifruListener.odreagujZa(txtDpo);
		return false;
	}


}
